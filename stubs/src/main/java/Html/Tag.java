package Html;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Html.Tag: one HTML element holding text and child elements, printed as
 * markup by toString().
 */
public class Tag {

    private final String name;
    private final List<Object> content = new ArrayList<>();

    public Tag(String name) {
        this.name = name;
    }

    /**
     * Appends a child: a Tag, or any other object printed as its text.
     */
    public Tag add(Object child) {
        content.add(child);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("<").append(name).append('>');
        for (Object child : content) {
            text.append(child);
        }
        return text.append("</").append(name).append('>').toString();
    }
}
