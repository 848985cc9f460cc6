/*
 * Binds a list of TipInfo entries into RecyclerView rows inflated from the tips_item layout, one
 * row per list entry. onCreateViewHolder builds an AfTipsViewHolder that looks up the title and
 * content views once. onBindViewHolder hands that holder and the position to updateViewHolder,
 * which copies the entry's title and content into those views. The list given to the constructor
 * is held directly, so its current size is what getItemCount reports.
 */
package com.talsarex.features.config.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.TipInfo;

import java.util.ArrayList;
import java.util.List;

public class AfTipsAdapter extends RecyclerView.Adapter {


    /**
     * The constructor always replaces this with the caller's list, so the empty default is never
     * read after construction.
     */
    private List<TipInfo> mTips = new ArrayList<TipInfo>();
    private LayoutInflater mInflater;

    public AfTipsAdapter(Context mContext, List<TipInfo> tips) {
        super();
        mInflater = LayoutInflater.from(mContext);
        mTips = tips;
    }

    @Override
    public int getItemCount() {
        return mTips.size();
    }

    private void updateViewHolder(AfTipsViewHolder holder, int position){
        // Either view is null when the inflated layout has no view with that id, which is why each
        // one is checked before its text is set.
        TextView mTitle = holder.mTitle;
        TextView mContent = holder.mContent;
        try{
            TipInfo tips = mTips.get(position);
            String title = tips.getTitle();
            String content = tips.getContent();
            Log.i("AfTipsAdapter"," mTips title= "+title);
            Log.i("AfTipsAdapter"," mTips content= "+content);
            // A null or empty title or content clears the view's text, so a reused row shows no
            // earlier tip's.
            if(mTitle != null){
                mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            }

            if(mContent != null){
                mContent.setText(TextUtils.isEmpty(content) ? "" : content);
            }

        }catch (Exception e){


        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position >= mTips.size()) return;
        updateViewHolder((AfTipsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AfTipsViewHolder(mInflater.inflate(R.layout.tips_item, parent, false));
    }
}
