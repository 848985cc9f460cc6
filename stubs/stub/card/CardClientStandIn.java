// Stand-in for an app that publishes remote cards (the client side of the card protocol, a program
// this machine does not have): its provider answers the host's calls and renders each card into a
// SurfaceControlViewHost, and it calls the host's provider back for the keyboard and for launches.
package stub.card;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceControlViewHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class CardClientStandIn extends ContentProvider {
    public static final String PACKAGE = "org.example.cards";
    public static final String AUTHORITY = PACKAGE + ".card";

    private final Map<Integer, SurfaceControlViewHost> hosts = new HashMap<>();
    private final Map<Integer, TextView> cards = new HashMap<>();
    private final Map<Integer, String> hostAuthorities = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The text card id shows now, or null when the host has not created it. */
    public CharSequence cardText(int cardWidgetId) {
        TextView card = cards.get(cardWidgetId);
        return card == null ? null : card.getText();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        int id = extras == null ? -1 : extras.getInt("cardWidgetId", -1);
        Bundle out = new Bundle();
        switch (method) {
            case "ping":
                out.putBoolean("success", cards.containsKey(id));
                return out;
            case "createCard":
                return show(id, extras);
            case "reattachCard":
                return cards.containsKey(id) ? show(id, extras) : null;
            case "destroyCard":
                SurfaceControlViewHost host = hosts.remove(id);
                if (host != null) {
                    host.release();
                }
                cards.remove(id);
                out.putBoolean("success", true);
                return out;
            case "applyImeText":
                TextView card = cards.get(id);
                String text = extras.getString("imeText");
                if (card != null) {
                    // calls arrive on binder threads; the card's views live on its main thread
                    new Handler(Looper.getMainLooper()).post(() -> card.setText(text));
                }
                out.putBoolean("success", card != null);
                return out;
            case "captureSnapshot":
                return snapshot(id);
            case "dispatchTouchEvent":
                MotionEvent event = extras.getParcelable("touchEvent");
                boolean known = cards.containsKey(id) && event != null;
                // a tap on the card opens the card's page in its app, through the host
                if (known && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + PACKAGE + "/card/" + id));
                    Bundle launch = new Bundle();
                    launch.putInt("cardWidgetId", id);
                    launch.putParcelable("pendingIntent", PendingIntent.getActivity(getContext(), id, open,
                            PendingIntent.FLAG_IMMUTABLE));
                    launch.putParcelable("launchIntent", open);
                    // the card's click runs on its main thread, as its views' clicks do
                    new Handler(Looper.getMainLooper()).post(() -> callHost(id, "executePendingIntent", launch));
                }
                out.putBoolean("success", known);
                return out;
            default:
                return null;
        }
    }

    /** The card's text field took the focus: asks the host for the keyboard with the current text. */
    public void focusInput(int cardWidgetId) {
        Bundle ime = new Bundle();
        ime.putInt("cardWidgetId", cardWidgetId);
        ime.putBoolean("imeShow", true);
        ime.putString("imeText", String.valueOf(cardText(cardWidgetId)));
        ime.putString("imeHint", "City");
        callHost(cardWidgetId, "requestIme", ime);
    }

    private void callHost(int cardWidgetId, String method, Bundle extras) {
        String host = hostAuthorities.get(cardWidgetId);
        if (host != null) {
            getContext().getContentResolver().call(host, method, null, extras);
        }
    }

    /** Renders the card at the size the host asked for and hands the host its surface. */
    private Bundle show(int id, Bundle extras) {
        int width = extras.getInt("width");
        int height = extras.getInt("height");
        String panel = extras.getString("panelId", "");
        hostAuthorities.put(id, extras.getString("hostAuthority"));
        TextView card = cards.get(id);
        if (card == null) {
            card = new TextView(getContext());
            card.setText("Card " + (panel.isEmpty() ? "main" : panel) + " " + width + "x" + height);
            cards.put(id, card);
        }
        SurfaceControlViewHost old = hosts.remove(id);
        if (old != null) {
            old.release();
        }
        Display display = getContext().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        IBinder token = extras.getBinder("hostToken");
        SurfaceControlViewHost host = new SurfaceControlViewHost(getContext(), display, token);
        if (card.getParent() == null) {
            host.setView(card, width, height);
        }
        hosts.put(id, host);
        Bundle out = new Bundle();
        out.putParcelable("surfacePackage", host.getSurfacePackage());
        out.putBoolean("success", true);
        return out;
    }

    private Bundle snapshot(int id) {
        Bundle out = new Bundle();
        TextView card = cards.get(id);
        if (card == null || card.getWidth() <= 0 || card.getHeight() <= 0) {
            out.putBoolean("success", false);
            out.putString("error", "no card " + id);
            return out;
        }
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        out.putBoolean("success", true);
        out.putByteArray("snapshotJpeg", jpeg.toByteArray());
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
