// Stand-in server for this project's runs and tests (not part of the app): it stands in for the
// trading server, the quote server, the config service and the query services. Entry point.
package standin;

import cn.taldevan.rma.protobuf.funcode.FunCode;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in server, written for this project's runs and tests: it stands in for the trading server
 * (trade link, Packet50), the quote server (quote link, Packet40), the config service and the query
 * services (HTTP), which can't be had here. It listens on loopback only, keeps its data in a
 * {@link Store} seeded from stubs/server/seed.json, and reuses the app's own packet, crypto and
 * protobuf classes.
 *
 * <p>Run: {@code java -cp <app classes + dependencies> standin.Server --http 0 --trade 0 --quote 0
 * [--seed stubs/server/seed.json] [--oem yrdz]} (0 = any free port); it prints its ports and the config URL.
 * The oem its config answers (the app's flavour: "", qhj, yrdz or tjmd) is the seed's config.oem, or
 * the system property standin.oem when set ({@code --oem} sets it).
 * Tests: {@code Server s = Server.start(0, 0, 0); ... s.stop();}
 */
public final class Server {
    /** Seed file used when none is given: system property standin.seed, else stubs/server/seed.json. */
    public static Path defaultSeed() {
        return Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
    }

    public final Store store;
    public final Http http;
    public final TradeLink trade;
    public final QuoteLink quote;
    public final int httpPort;
    public final int tradePort;
    public final int quotePort;

    private Server(Store store, int httpPort, int tradePort, int quotePort) throws IOException {
        this.store = store;
        this.http = new Http(store);
        this.trade = new TradeLink(store);
        this.quote = new QuoteLink(store);
        LoginQueries.register(this);
        SystemHandlers.register(this);
        // ERM areas (srv-erm)
        ErmHome.register(this);
        ErmAccounts.register(this);
        ErmCustomer.register(this);
        ErmCommodity.register(this);
        ErmContracts.register(this);
        ErmFutures.register(this);
        ErmExposure.register(this);
        ErmStock.register(this);
        // QHJ retail, warehouse receipts, order/swap trading, open API (each HTTP path is registered
        // once); their 196611, registered last, passes futures orders on to ERM's cancel
        TradeLink.Handler futuresCancel = trade.handler(FunCode.FID_CancelOrderReq);
        Contracts.register(this);
        Qhj.register(this);
        WarehouseReceipts.register(this);
        Performance.register(this);
        Swaps.register(this);
        OpenApi.register(this);
        Contracts.otherCancel = futuresCancel;
        this.httpPort = http.start(httpPort);
        this.tradePort = trade.start(tradePort);
        this.quotePort = quote.start(quotePort);
    }

    public static Server start(int httpPort, int tradePort, int quotePort) throws IOException {
        return start(httpPort, tradePort, quotePort, defaultSeed());
    }

    public static Server start(int httpPort, int tradePort, int quotePort, Path seed) throws IOException {
        Store store = Store.load(seed);
        String oem = System.getProperty("standin.oem");
        if (oem != null) store.config().put("oem", oem);
        return new Server(store, httpPort, tradePort, quotePort);
    }

    /** The address the app reads its config from (the rma.cfgUrl setting). */
    public String configUrl() {
        return "http://127.0.0.1:" + httpPort + "/cfg?key=mtp_20";
    }

    public void stop() {
        http.stop();
        trade.stop();
        quote.stop();
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    public static void main(String[] args) throws Exception {
        int http = 0, trade = 0, quote = 0;
        Path seed = defaultSeed();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--http": http = Integer.parseInt(args[i + 1]); break;
                case "--trade": trade = Integer.parseInt(args[i + 1]); break;
                case "--quote": quote = Integer.parseInt(args[i + 1]); break;
                case "--seed": seed = Paths.get(args[i + 1]); break;
                case "--oem": System.setProperty("standin.oem", args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Server s = start(http, trade, quote, seed);
        System.out.println("http " + s.httpPort);
        System.out.println("trade " + s.tradePort);
        System.out.println("quote " + s.quotePort);
        System.out.println("config " + s.configUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }
}
