/*
 * Named stages of a synchronization run, each carrying a label string that toString returns
 * instead of the constant name.
 */
package net.elnefen.common.synchronization.model;

public enum SynchroStateEnum {

    PARSING_XML_COURSE("PARSING_XML_COURSE_DATA"), PARSING_XML_LEARN("PARSING_XML_COURSE_LEARN"), GENERATING_XML(
            "GENERATING_XML"), GENERATING_XML_COURSE("GENERATING_XML_COURSE"), GENERATING_XML_LEARN(
            "GENERATING_XML_LEARN"), WRITING("DB_WRITING"), SELECTING("DB_SELECTING");

    private String value;
    private int order;

    private SynchroStateEnum(String value) {
        this.value = value;
    }

    /**
     * The label can differ from the name, for example WRITING prints DB_WRITING, so passing this
     * text to valueOf throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        return value;
    }

    private SynchroStateEnum(String value, int order) {
        this.value = value;
        this.order = order;
    }
}
