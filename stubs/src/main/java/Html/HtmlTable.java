package Html;

/**
 * Stand-in for the maker's Html.HtmlTable: a table built row by row; toString() gives the
 * "&lt;html&gt;" text a Swing label shows.
 */
public class HtmlTable {

    private final Tag table = new Tag("table");

    /**
     * A cell from {text} or {text, tag}, the text then wrapped in that tag, e.g. {"IP", "b"} gives
     * &lt;td&gt;&lt;b&gt;IP&lt;/b&gt;&lt;/td&gt;.
     */
    public Tag createCell(String[] cell) {
        Object text = cell[0];
        for (int i = cell.length - 1; i > 0; i--) {
            text = new Tag(cell[i]).add(text);
        }
        return new Tag("td").add(text);
    }

    public void addRow(Tag[] cells) {
        Tag row = new Tag("tr");
        for (Tag cell : cells) {
            row.add(cell);
        }
        table.add(row);
    }

    @Override
    public String toString() {
        return new Tag("html").add(table).toString();
    }
}
