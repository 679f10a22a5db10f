/*
 * Wires ImageEditor's view fields for ButterKnife. bind finds each view by id in the given source
 * and assigns it to the target, and the returned Unbinder clears those fields again.
 */
package cyretix.paradva.typo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import photo.extrimehights.typography.R;

public class ImageEditor$$ViewBinder<T extends cyretix.paradva.typo.ImageEditor> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
    BinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.icmenu, "field 'contentHamburger'");
    target.contentHamburger = view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    // root is cast to FrameLayout through castView, while contentHamburger is stored as a plain
    // View.
    target.root = (FrameLayout) finder.castView(view, R.id.root, "field 'root'");
    return unbinder;
  }

  protected BinderUnbinder<T> createUnbinder(T target) {
    return new BinderUnbinder<>(target);
  }

  protected static class BinderUnbinder<T extends cyretix.paradva.typo.ImageEditor> implements Unbinder {
    private T target;

    protected BinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Dropping these references lets the activity's views be released after unbinding.
      target.contentHamburger = null;
      target.root = null;
      target = null;
    }
  }
}
