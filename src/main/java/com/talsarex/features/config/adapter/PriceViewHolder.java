/*
 * Caches the title, price, discount and check-icon views of one price_detail_item row. The fields
 * are package-private, so PriceAdapter in the same package sets them directly while binding.
 */
package com.talsarex.features.config.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public class PriceViewHolder extends RecyclerView.ViewHolder {
    TextView titletxt, price_txt, discount_txt;
    ImageView checkicon;
    public PriceViewHolder(View itemView) {
        super(itemView);

        titletxt = (TextView) itemView.findViewById(R.id.title_txt);
        price_txt = (TextView) itemView.findViewById(R.id.price_txt);
        discount_txt  =(TextView) itemView.findViewById(R.id.discount_txt);

        checkicon = (ImageView) itemView.findViewById(R.id.checkicon);
    }

}
