package in.dortarix.godel.analytics;

public class Event {

    public enum Category { UI }

    private String label;
    private String value;
    private Category category;

    public Event withLabel(String label) {
        this.label = label;
        return this;
    }

    public Event withValue(String value) {
        this.value = value;
        return this;
    }

    public Event withCategory(Category category) {
        this.category = category;
        return this;
    }

    @Override
    public String toString() {
        return category + " " + label + ": " + value;
    }
}
