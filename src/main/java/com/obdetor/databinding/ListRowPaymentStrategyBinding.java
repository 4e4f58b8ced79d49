/*
 * Binds one PaymentStrategy to a one-row layout: a LinearLayout root holding a TextView that shows
 * the strategy's name and carries its credits as the view tag. Setters and invalidateAll set bits
 * in mDirtyFlags and ask for a rebind. executeBindings later reads and clears those bits under the
 * object lock and pushes the values to the view. The static inflate and bind overloads create
 * instances, and bind first checks the root's layout tag.
 */
package com.obdetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetor.R;

public class ListRowPaymentStrategyBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no views that are mapped
     * only by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView text;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.obdetor.data.entity.PaymentStrategy mPaymentStrategy;

    /**
     * The 0 passed to super means no observable fields are tracked, which is why onFieldChange
     * always returns false.
     */
    public ListRowPaymentStrategyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings is asked for 2 views: index 0 is the root LinearLayout and index 1 is the
        // TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout-generated tags are cleared so that the text tag can later hold the credits
        // value.
        this.mboundView0.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        // Flags a full rebind so the first frame shows the current variable, which may still be
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for "everything". It overwrites any pending bits, and
                // executeBindings tests it together with 0x1 through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
                // Id 1 is the only variable this binding accepts. Any other id returns false so
                // the caller knows nothing was set.
                case 1 :
                    setPaymentStrategy((com.obdetor.data.entity.PaymentStrategy) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setPaymentStrategy(com.obdetor.data.entity.PaymentStrategy PaymentStrategy) {
        this.mPaymentStrategy = PaymentStrategy;
        synchronized(this) {
            // Bit 0x1 marks the payment strategy as changed. The lock keeps this in step with
            // executeBindings clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.obdetor.data.entity.PaymentStrategy getPaymentStrategy() {
        return mPaymentStrategy;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a change that arrives during binding sets
     * fresh bits and triggers another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obdetor.data.entity.PaymentStrategy paymentStrategy = mPaymentStrategy;
        java.lang.Integer paymentStrategyCreditsText = null;
        java.lang.String paymentStrategyName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null strategy leaves both values null, which clears the text and the tag.
            if (paymentStrategy != null) {
                // read paymentStrategy.credits
                paymentStrategyCreditsText = paymentStrategy.getCredits();
                // read paymentStrategy.name
                paymentStrategyName = paymentStrategy.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The credits Integer is stored as the TextView tag rather than shown. For example, a
            // strategy with credits 50 shows its name, and getTag() returns 50.
            this.text.setTag(paymentStrategyCreditsText);
            this.text.setText(paymentStrategyName);
        }
    }

    public static ListRowPaymentStrategyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListRowPaymentStrategyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListRowPaymentStrategyBinding>inflate(inflater, R.layout.list_row_payment_strategy, root, attachToRoot, bindingComponent);
    }
    public static ListRowPaymentStrategyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListRowPaymentStrategyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_row_payment_strategy, null, false), bindingComponent);
    }
    public static ListRowPaymentStrategyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListRowPaymentStrategyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views inflated from list_row_payment_strategy carry this tag. Any other view, or
        // one without a tag, throws.
        if (!"layout/list_row_payment_strategy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListRowPaymentStrategyBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paymentStrategy
        flag 1 (0x2L): null
    flag mapping end*/
}
