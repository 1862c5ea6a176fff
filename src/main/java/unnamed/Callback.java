/*
 * Reports progress as a boxed Integer and signals completion.
 */
package unnamed;

public interface Callback {
    void onProgress(Integer progress);

    void onDone();
}
