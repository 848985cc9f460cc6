package com.ralderel.talsarex.bigbang;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.bigbang.data.BigBangSettings;
import com.ralderel.talsarex.bigbang.data.CppJiebaTokenizer;

import app.ui.ViewActionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BigBang's word screen: the text it is given is split into words (jieba), shown as chips the
 * user taps to pick. Copy, search and share act on the picked words, or on the whole text when
 * none is picked. Text read by OCR can show the image it came from.
 */
public class BoomActivity extends Activity {
    public static final String EXTRA_TEXT = "boom_text";
    public static final String EXTRA_X = "boom_x";
    public static final String EXTRA_Y = "boom_y";
    public static final String EXTRA_SELECT_ALL = "boom_select_all";
    public static final String EXTRA_OCR_TOKEN = "boom_ocr_token";

    private static final ExecutorService SEGMENT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private static final int CHIP_COLOR = 0xFFFFFFFF;
    private static final int CHIP_TEXT_COLOR = 0xFF222222;
    private static final int CHIP_SELECTED_COLOR = 0xFF2E7DF6;
    private static final int CHIP_SELECTED_TEXT_COLOR = 0xFFFFFFFF;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TextView> chips = new ArrayList<>();
    private final List<int[]> wordBounds = new ArrayList<>();

    private String text = "";
    private String requestId;
    private boolean selectAll;
    private String ocrToken;
    private int pointX;
    private int pointY;

    private FrameLayout root;
    private ViewGroup panel;
    private WordFlowLayout wordLayout;
    private ImageView sourceImage;
    private TextView ocrButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildViews();
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        String value = intent.getStringExtra(EXTRA_TEXT);
        text = value == null ? "" : value;
        selectAll = intent.getBooleanExtra(EXTRA_SELECT_ALL, false);
        ocrToken = intent.getStringExtra(EXTRA_OCR_TOKEN);
        pointX = intent.getIntExtra(EXTRA_X, -1);
        pointY = intent.getIntExtra(EXTRA_Y, -1);
        if (text.trim().isEmpty()) {
            Toast.makeText(this, R.string.a_msg_no_words, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        sourceImage.setVisibility(View.GONE);
        ocrButton.setVisibility(ocrSource() != null ? View.VISIBLE : View.GONE);
        chips.clear();
        wordBounds.clear();
        wordLayout.removeAllViews();
        openFromPoint();
        segment();
    }

    /** Splits the text off the main thread; the words come back through showResult. */
    private void segment() {
        final String source = text;
        final String id = String.valueOf(REQUESTS.incrementAndGet());
        requestId = id;
        final Context appContext = getApplicationContext();
        SEGMENT_EXECUTOR.execute(() -> {
            int[] bounds;
            try {
                bounds = CppJiebaTokenizer.get(appContext).segment(source);
            } catch (RuntimeException e) {
                // Without the segmenter every non-blank character is a word of its own.
                bounds = charBounds(source);
            }
            mainHandler.post(new ViewActionTask(this, source, id, bounds, 1));
        });
    }

    /**
     * Shows the words of text (pairs of start and end offsets in bounds). A result for an older
     * request, or for a closed screen, is dropped.
     */
    public static void showResult(BoomActivity activity, String text, String requestId, int[] bounds) {
        if (activity.isFinishing() || activity.isDestroyed() || !requestId.equals(activity.requestId)
                || !text.equals(activity.text)) {
            return;
        }
        activity.bindWords(bounds);
    }

    private void bindWords(int[] bounds) {
        chips.clear();
        wordBounds.clear();
        wordLayout.removeAllViews();
        for (int i = 0; i + 1 < bounds.length; i += 2) {
            int start = bounds[i];
            int end = bounds[i + 1];
            TextView chip = new TextView(this);
            chip.setText(text.substring(start, end));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            chip.setPadding(dp(10), dp(5), dp(10), dp(5));
            chip.setOnClickListener(v -> setPicked(chip, !chip.isSelected()));
            setPicked(chip, selectAll);
            chips.add(chip);
            wordBounds.add(new int[]{start, end});
            wordLayout.addView(chip);
        }
        if (chips.isEmpty()) {
            Toast.makeText(this, R.string.a_msg_no_words, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setPicked(TextView chip, boolean picked) {
        chip.setSelected(picked);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setColor(picked ? CHIP_SELECTED_COLOR : CHIP_COLOR);
        chip.setBackground(bg);
        chip.setTextColor(picked ? CHIP_SELECTED_TEXT_COLOR : CHIP_TEXT_COLOR);
    }

    /**
     * The picked words in text order. Words next to each other keep what stood between them in
     * the text (a space, or nothing); apart, two Latin words get a space.
     */
    String pickedText() {
        StringBuilder sb = new StringBuilder();
        int last = -1;
        for (int i = 0; i < chips.size(); i++) {
            if (!chips.get(i).isSelected()) {
                continue;
            }
            int[] word = wordBounds.get(i);
            if (last >= 0) {
                int[] prev = wordBounds.get(last);
                if (last == i - 1) {
                    sb.append(text, prev[1], word[0]);
                } else if (Character.isLetterOrDigit(text.charAt(prev[1] - 1)) && text.charAt(prev[1] - 1) < 0x3000
                        && Character.isLetterOrDigit(text.charAt(word[0])) && text.charAt(word[0]) < 0x3000) {
                    sb.append(' ');
                }
            }
            sb.append(text, word[0], word[1]);
            last = i;
        }
        return sb.length() == 0 ? text : sb.toString();
    }

    private void copy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("BigBang", pickedText()));
            Toast.makeText(this, R.string.copy_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /** Looks the picked text up in the search overlay, on the web search site chosen in the settings. */
    private void search() {
        startActivity(BoomSearchOverlayActivity.createIntent(this, pickedText(),
                BigBangSettings.get(this).getWebSearchType()));
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, pickedText());
        startActivity(Intent.createChooser(send, getString(R.string.bigbang_share_title)));
    }

    /** Picks every word, or drops the pick when all are already picked. */
    private void toggleAll() {
        boolean all = true;
        for (TextView chip : chips) {
            all &= chip.isSelected();
        }
        for (TextView chip : chips) {
            setPicked(chip, !all);
        }
    }

    private Bitmap ocrSource() {
        return ocrToken == null ? null : ManualOcrSourceStore.bitmapOf(ocrToken);
    }

    private void toggleSourceImage() {
        Bitmap source = ocrSource();
        if (source == null) {
            sourceImage.setVisibility(View.GONE);
            return;
        }
        if (sourceImage.getVisibility() == View.VISIBLE) {
            sourceImage.setVisibility(View.GONE);
        } else {
            sourceImage.setImageBitmap(source);
            sourceImage.setVisibility(View.VISIBLE);
        }
    }

    /** The panel grows out of the point the text was taken from. */
    private void openFromPoint() {
        if (pointX < 0 || pointY < 0) {
            return;
        }
        panel.setPivotX(pointX);
        panel.setPivotY(pointY);
        panel.setScaleX(0.8f);
        panel.setScaleY(0.8f);
        panel.setAlpha(0f);
        panel.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
    }

    private void buildViews() {
        root = new FrameLayout(this);
        root.setBackgroundColor(0xCC000000);
        root.setOnClickListener(v -> finish());

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(12), dp(32), dp(12), dp(12));
        column.setClickable(true);
        panel = column;

        ScrollView scroller = new ScrollView(this);
        wordLayout = new WordFlowLayout(this, dp(6));
        scroller.addView(wordLayout);
        column.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        sourceImage = new ImageView(this);
        sourceImage.setAdjustViewBounds(true);
        sourceImage.setVisibility(View.GONE);
        column.addView(sourceImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        addAction(bar, getString(android.R.string.copy), v -> copy());
        addAction(bar, getString(android.R.string.search_go), v -> search());
        addAction(bar, getString(R.string.bigbang_action_share_all), v -> share());
        addAction(bar, getString(R.string.bigbang_action_select_all), v -> toggleAll());
        ocrButton = addAction(bar, getString(R.string.bigbang_action_ocr), v -> toggleSourceImage());
        addAction(bar, getString(R.string.search_overlay_close), v -> finish());
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private TextView addAction(LinearLayout bar, String label, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(8), dp(12), dp(8), dp(12));
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private static int[] charBounds(String source) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            if (!Character.isWhitespace(source.charAt(i))) {
                list.add(i);
                list.add(i + 1);
            }
        }
        int[] bounds = new int[list.size()];
        for (int i = 0; i < bounds.length; i++) {
            bounds[i] = list.get(i);
        }
        return bounds;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Lays its children out in rows, wrapping to a new row when one is full. */
    static final class WordFlowLayout extends ViewGroup {
        private final int gap;

        WordFlowLayout(Context context, int gap) {
            super(context);
            this.gap = gap;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int w = child.getMeasuredWidth();
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                x += w + gap;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
                x += w + gap;
                rowHeight = Math.max(rowHeight, h);
            }
        }
    }
}
