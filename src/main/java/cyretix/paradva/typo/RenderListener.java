/*
 * Called by the render task after its outcome is shown, whether it succeeded or failed.
 */
package cyretix.paradva.typo;

public interface RenderListener {
    public void onRenderComplete();
}
