/*
 * Resolves data binding for the app's layouts. A layout id picks the binding class that binds a
 * view, a root tag string gives back its layout id, and a binding-resource id gives back its
 * property name. Only the payment-strategy row layout is known; every other layout or tag gives
 * null or 0.
 */
package android.databinding;

/**
 * Maps layout ids and root tags to their binding classes; the library news this up.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.obdetor.R.layout.list_row_payment_strategy:
                    return com.obdetor.databinding.ListRowPaymentStrategyBinding.bind(view, bindingComponent);
        }
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            case 1489472542: {
                // Equal hash codes do not prove equal strings, so the tag is also compared in
                // full; a mismatch falls through to 0.
                if(tag.equals("layout/list_row_payment_strategy_0")) {
                    return com.obdetor.R.layout.list_row_payment_strategy;
                }
                break;
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids index the key table directly: 0 gives "_all", 1 gives "paymentStrategy", and
        // negative or larger ids give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"paymentStrategy"};
    }
}
