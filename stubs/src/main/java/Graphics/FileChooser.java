package Graphics;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Stand-in for the maker's Graphics.FileChooser: a file chooser with a title, a start folder and
 * extension filters; a file saved without one of the chosen filter's extensions gets its first.
 */
public class FileChooser extends JFileChooser {

    public FileChooser(String title, String path) {
        super(path);
        setDialogTitle(title);
    }

    /**
     * Adds a filter for these extensions (without the dot) and selects it.
     */
    public void addFileEx(String... extensions) {
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "*." + String.join(", *.", extensions), extensions);
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        FileFilter filter = getFileFilter();
        if (getDialogType() == SAVE_DIALOG && file != null && filter instanceof FileNameExtensionFilter
                && !filter.accept(file)) {
            String ext = ((FileNameExtensionFilter) filter).getExtensions()[0];
            setSelectedFile(new File(file.getPath() + "." + ext));
        }
        super.approveSelection();
    }
}
