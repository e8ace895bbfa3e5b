package callbacks;

/** Receives the yes-or-no answer of a request that completes later. */
public interface BooleanCallback {
    /**
     * Takes the answer, which may arrive after the request call has returned.
     */
    void onResult(boolean value);
}
