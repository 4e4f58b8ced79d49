package com.obdetor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdetor.R;
import com.obdetor.data.entity.PaymentStrategy;
import com.obdetor.databinding.ListRowPaymentStrategyBinding;

import java.util.List;

/**
 * One data-bound row per payment strategy: the name is shown and the credits are the row text's
 * tag, which PaymentActivity reads.
 */
public class PaymentStrategyRecyclerAdapter extends RecyclerView.Adapter<PaymentStrategyRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<PaymentStrategy> paymentStrategies;

    public PaymentStrategyRecyclerAdapter(Context context, List<PaymentStrategy> paymentStrategies) {
        this.context = context;
        this.paymentStrategies = paymentStrategies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListRowPaymentStrategyBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.list_row_payment_strategy, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setPaymentStrategy(paymentStrategies.get(position));
        // Binds now, so the text and tag are set before the row is laid out.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return paymentStrategies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ListRowPaymentStrategyBinding binding;

        ViewHolder(ListRowPaymentStrategyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
