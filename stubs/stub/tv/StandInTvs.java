// Starts every stand-in TV on 127.0.0.1 at once (Android TV, Samsung, LG, Sony, Roku, VIDAA), for a manual run of the TV remote page.
package stub.tv;

/**
 * java stub.tv.StandInTvs: runs until the process ends; prints the Android TV's pairing code while it shows
 * one, and lets a Samsung or LG request in as the user on that TV would.
 */
public final class StandInTvs {
    private StandInTvs() {
    }

    public static void main(String[] args) throws Exception {
        AndroidTvStandIn androidTv = AndroidTvStandIn.start();
        SamsungStandIn samsung = SamsungStandIn.start("Samsung stand-in");
        LgStandIn lg = LgStandIn.start();
        SonyStandIn.start("Sony stand-in", "0000");
        RokuStandIn.start("Roku stand-in");
        VidaaStandIn.start();
        System.out.println("Stand-in TVs on 127.0.0.1: Android TV 6466/6467, Samsung 8001, LG 3000, Sony 80, Roku 8060, VIDAA 36669");
        String shown = null;
        while (true) {
            String code = androidTv.code;
            if (code != null && !code.equals(shown)) {
                System.out.println("Android TV pairing code: " + code);
            }
            shown = code;
            if (samsung.asking()) {
                samsung.allow();
            }
            if (lg.asking()) {
                lg.accept();
            }
            Thread.sleep(200);
        }
    }
}
