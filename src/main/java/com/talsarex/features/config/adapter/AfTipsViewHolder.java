/*
 * Holds the title and content TextViews of one tips_item row, looked up once when the row is
 * created so that every later bind can reuse them.
 */
package com.talsarex.features.config.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

public class AfTipsViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitle;
    public TextView mContent;
    public AfTipsViewHolder(View itemView) {
        super(itemView);
        mTitle  = (TextView) itemView.findViewById(R.id.tips_title);
        mContent =(TextView) itemView.findViewById(R.id.tips_content);
    }
}
