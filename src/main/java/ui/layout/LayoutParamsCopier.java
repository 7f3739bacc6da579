/*
 * Copies sizing fields from one ViewGroup.LayoutParams into another in place and returns the
 * target. With a non-null source, width and height always transfer; the four margins transfer only
 * when both objects are MarginLayoutParams, with start and end also copied when the source uses
 * relative margins. When both are d_2, the source's f() value goes into the target's p() and e()
 * into o(). A null source leaves the target untouched.
 */
package ui.layout;

import android.view.ViewGroup;

import com.yandex.div.internal.widget.d_2;

public abstract class LayoutParamsCopier {

    public static final ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams target, ViewGroup.LayoutParams source) {
        return applyLayoutParams(target, source);
    }

    private static final ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams self, ViewGroup.LayoutParams source) {
        if (source == null) {
            return self;
        }

        self.width = source.width;
        self.height = source.height;

        if (self instanceof ViewGroup.MarginLayoutParams && source instanceof ViewGroup.MarginLayoutParams) {
            var marginSelf = (ViewGroup.MarginLayoutParams) self;
            var marginSource = (ViewGroup.MarginLayoutParams) source;

            marginSelf.leftMargin = marginSource.leftMargin;
            marginSelf.topMargin = marginSource.topMargin;
            marginSelf.rightMargin = marginSource.rightMargin;
            marginSelf.bottomMargin = marginSource.bottomMargin;

            if (marginSource.isMarginRelative()) {
                marginSelf.setMarginStart(marginSource.getMarginStart());
                marginSelf.setMarginEnd(marginSource.getMarginEnd());
            }
        }

        if (self instanceof d_2 && source instanceof d_2) {
            var divSelf = (d_2) self;
            var divSource = (d_2) source;
            divSelf.p(divSource.f());
            divSelf.o(divSource.e());
        }

        return self;
    }
}
