/*
 * Turns each PanelBean in the list into a full-screen panel view for a RecyclerView.
 * getItemViewType packs a panel kind into the high 16 bits of the view type, and for remote and
 * widget panels a hash of the intent data into the low 16 bits. onCreateViewHolder unpacks that
 * value to build the matching view. Every other value is read as an index into PanelType and built
 * by getPage. onBindViewHolder hands the intent data to the panel and then notifies the listener.
 * onViewRecycled releases the web-based panels.
 */
package com.talsarex.ui.window.floats.controlpanel.view.adapter;

import app.dispatch.SearchLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.panel.BindablePanel;

import com.talsarex.data.bean.PanelBean;
import com.talsarex.data.bean.PanelType;
import com.talsarex.features.aitalk.AiTalkLayout;
import com.talsarex.ui.view.recyclerview.common_adapter.BaseListAdapter;
import com.talsarex.ui.window.floats.controlpanel.view.AitoLayout;

import app.webtool.SingleWebPanel;
import app.webtool.WebToolPanel;

import app.widget.WidgetPanelLayout;

import app.handler.AppPanelLayout;

import app.remote.panel.RemotePanelLayout;

import app.evtavan.TvRemoteView;

import app.dorrivex.SearchAnimTarget;

import app.clipboard.capsule.ClipboardLayout;

import calculator.CalculatorPanel;

import java.util.function.Supplier;

/**
 * 控制面板页面列表的Adapter
 */

public class ControlPanelAdapter extends BaseListAdapter {

    private static final int KIND_WIDGET = 2;
    private static final int KIND_REMOTE = 1;
    private static final int KIND_SINGLE_WEB = 3;

    private final OnPanelBoundListener mOnPanelBoundListener;

    /**
     * Passed only to SearchLayout; every other panel gets mHostResumed.
     */
    private SearchAnimTarget mSearchPanelCallBack;
    private Supplier<Boolean> mHostResumed;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public ControlPanelAdapter(Context context, SearchAnimTarget searchPanelCallBack, Supplier<Boolean> hostResumed, OnPanelBoundListener listener) {
        super(context, PanelBean.sCheckedPanelConfigBySp);
        mSearchPanelCallBack = searchPanelCallBack;
        mHostResumed = hostResumed;
        mOnPanelBoundListener = listener;
    }

    /**
     * Maps a panel type to a new view instance; any type not listed falls back to a SearchLayout.
     */
    private BindablePanel getPage(PanelType panelType) {
        return switch (panelType) {
            case SEARCH_PANEL -> new SearchLayout(mContext, mSearchPanelCallBack, null, false);
            case AITO_PANEL -> new AitoLayout(mContext, mHostResumed);
            case AI_TALK_PANEL -> new AiTalkLayout(mContext, mHostResumed);
            case WEB_PANEL -> new WebToolPanel(mContext, mHostResumed);
            case CALCULATOR_PANEL -> new CalculatorPanel(mContext, mHostResumed);
            case CLIPBOARD_PANEL -> new ClipboardLayout(mContext, mHostResumed);
            case TV_REMOTE_PANEL -> new TvRemoteView(mContext, mHostResumed);
            case REMOTE_PANEL -> new RemotePanelLayout(mContext, mHostResumed);
            case SINGLE_WEB_PANEL -> new SingleWebPanel(mContext, mHostResumed);
            case WIDGET_PANEL -> new WidgetPanelLayout(mContext, mHostResumed);
            case ADD_PANEL -> new AppPanelLayout(mContext, mHostResumed);
            default -> new SearchLayout(mContext, mSearchPanelCallBack, null, false);
        };
    }

    @Override
    public int getItemViewType(int position) {
        PanelBean panelBean = (PanelBean) getItem(position);
        // A missing bean or type yields -1, which onCreateViewHolder turns into a search panel.
        if (panelBean == null || panelBean.getPanelType() == null) {
            return -1;
        }
        // 高16位为视图类别，低16位为数据哈希
        String dataKey = panelBean.getIntentData() != null ? panelBean.getIntentData() : "";
        // The mask keeps the hash in 0..65535 so it cannot spill into the kind bits. For example,
        // a remote panel gets 1<<16 = 65536 plus the hash, giving 65536..131071, and a widget
        // panel gets 131072..196607. Panels whose data hashes differ therefore get separate view
        // pools.
        int dataHash = dataKey.hashCode() & 0xFFFF;
        return switch (panelBean.getPanelType()) {
            case REMOTE_PANEL -> KIND_REMOTE << 16 | dataHash;
            case WIDGET_PANEL -> KIND_WIDGET << 16 | dataHash;
            // Single web panels all share one type, exactly 196608, with no data hash, so their
            // views are reused across panels and reset in onBindViewHolder.
            case SINGLE_WEB_PANEL -> KIND_SINGLE_WEB << 16;
            default -> panelBean.getAdapterType();
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        PanelBean panelBean = (PanelBean) item;
        View view = viewHolder.itemView;
        if (view instanceof WebToolPanel) {
            ((WebToolPanel) view).setPanelAdapterPosition(position);
        } else if (view instanceof SingleWebPanel) {
            SingleWebPanel singleWebPanel = (SingleWebPanel) view;
            String panelId = panelBean.getPanelId();
            // 视图被复用到另一个面板时，重置其网页状态
            if (!TextUtils.isEmpty(singleWebPanel.panelId) && !TextUtils.equals(singleWebPanel.panelId, panelId)) {
                singleWebPanel.destroyWebView(false);
                singleWebPanel.lastIntentData = null;
                singleWebPanel.lastUrl = null;
                singleWebPanel.pendingUrl = null;
                singleWebPanel.retryCount = 0;
                singleWebPanel.hasDataChange = true;
            }
            singleWebPanel.panelId = panelId;
            singleWebPanel.panelIndex = position;
        }
        // The reset above runs before onBindView, so the panel sees its cleared state and the
        // data-change flag when it loads the new intent.
        if (view instanceof BindablePanel) {
            ((BindablePanel) view).onBindView(panelBean.getIntentData());
            // The listener runs after the panel has its data, so it receives a bound panel and its
            // adapter position.
            if (mOnPanelBoundListener != null) {
                mOnPanelBoundListener.onPanelBound(position, (BindablePanel) view);
            }
            Log.i("ControlPanelAdapter", "onBindView type=" + panelBean.getPanelType() + " data=" + panelBean.getIntentData() + " view=" + viewHolder.itemView.getClass().getSimpleName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Unsigned shift recovers the kind. For example, 196608 >>> 16 = 3 (single web). For -1,
        // the result is 65535, which matches no kind and falls to the else branch.
        int kind = i >>> 16;
        View view;
        if (kind == KIND_SINGLE_WEB) {
            view = new SingleWebPanel(mContext, mHostResumed);
        } else if (kind == KIND_WIDGET) {
            view = new WidgetPanelLayout(mContext, mHostResumed);
        } else if (kind == KIND_REMOTE) {
            view = new RemotePanelLayout(mContext, mHostResumed);
        } else {
            PanelType[] panelTypes = PanelType.values();
            // Indexes outside PanelType, including -1, fall back to SEARCH_PANEL.
            PanelType panelType = i >= 0 && i < panelTypes.length ? panelTypes[i] : PanelType.SEARCH_PANEL;
            view = (View) getPage(panelType);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        View view = holder.itemView;

        // Only the web panels are destroyed on recycle; other panel views keep their state for
        // reuse.
        if (view instanceof WebToolPanel || view instanceof SingleWebPanel) {
            BindablePanel bindablePanel = (BindablePanel) view;
            // A failure inside destroy is logged and swallowed so that super.onViewRecycled still
            // runs.
            try {
                bindablePanel.destroy();
            } catch (Throwable e) {
                Log.i("ControlPanelAdapter", "onViewRecycled destroy error: " + e.getMessage());
            }
        }

        super.onViewRecycled(holder);
    }

    /**
     * Called from onBindViewHolder after each bindable panel receives its intent data.
     */
    public interface OnPanelBoundListener {
        void onPanelBound(int adapterPosition, BindablePanel panel);
    }
}
