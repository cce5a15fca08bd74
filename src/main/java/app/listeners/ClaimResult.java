package app.listeners;

/**
 * Fixed set of four constants with no fields or behavior.
 */
public enum ClaimResult {
    OK,
    TAKEN,
    SERVER_ERROR,
    OFFLINE
}
