/*
 * Holds one category row and caches its cate_title TextView, so binding does not repeat the
 * lookup.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

/**
 * 分类视图
 */
public final class CateViewHolder extends RecyclerView.ViewHolder {
    public final TextView cateTitle;

    public CateViewHolder(View itemView) {
        super(itemView);
        cateTitle = (TextView) itemView.findViewById(R.id.cate_title);
    }
}
