package hr.galtato.fiskalna.posservice.models;

/**
 * This class holds the validation result for a POS terminal,
 * as an error or a warning.
 */
public class TerminalValidationData {

    /**
     * Public fields with no checks; nothing stops both from being set at once.
     */
    public String Error;
    public String Warning;
}
