/*
 * Runs one group of ad sources in parallel and picks the one with the highest eCPM. addLoader
 * numbers each source, and load starts them all and arms a 5 s timeout. Each source reports
 * through onLoaderLoaded or onLoadFailed, which move it out of pending and, on success, into
 * candidates. The group finishes exactly once, either when pending empties or when the timeout
 * fires. At that point losers get onLoaderBegin, the winner gets onLoaderEnd with the runner-up,
 * and cacheReporter gets the result. After that, show works only once onAttachActivity has
 * supplied a page.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 一组同时加载的广告源：全部返回（或超时）后选出价格最高的一个
 */
public class BaseAdLoader {
    //一组加载最长等待的时间
    static final long LOAD_TIMEOUT_MS = 5000;

    /**
     * Supplies the position config and log tag in the constructor, and receives the group's single
     * success or failure callback.
     */
    protected final AdCacheReporter cacheReporter;
    protected PositionConfigBean adConfig;
    protected String logPrefix = "";
    protected String adPosition;
    protected String placement;
    protected String tag;
    protected final StringBuilder logBuilder = new StringBuilder();
    protected String failReason;
    /**
     * loaders keeps every source in add order, pending holds the ones still awaited, and
     * candidates holds the ones that succeeded and can compete on price.
     */
    private final List<AdLoader> loaders = new ArrayList<>();
    private final Set<AdLoader> pending = new LinkedHashSet<>();
    private final List<AdLoader> candidates = new ArrayList<>();
    private final LoadState loadState = new LoadState();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::onTimeout;
    /**
     * Makes finish run once, so the timeout and the last reply cannot both report a result.
     */
    private boolean finished;
    private Activity activity;

    public BaseAdLoader(AdCacheReporter cacheReporter) {
        this.cacheReporter = cacheReporter;
        this.adConfig = cacheReporter.getPositionConfig();
        this.adPosition = adConfig.getAdPositionId();
        this.tag = cacheReporter.getLogTag();
        this.placement = tag;
    }

    /**
     * 加入一个广告源，按加入的顺序编号
     */
    public void addLoader(AdLoader loader) {
        loaders.add(loader);
        loader.group = this;
        // primeRit is always the first-added loader's positionId, and adLoadSeq is 1-based: the
        // third loader added gets 3.
        loader.primeRit = loaders.get(0).positionId;
        loader.adLoadSeq = loaders.size();
    }

    public void load() {
        // With no sources the group fails at once with whatever failReason holds, which is null if
        // no failure was recorded, and no timeout is posted.
        if (loaders.isEmpty()) {
            cacheReporter.onGroupFailed(failReason);
            return;
        }
        // The timeout is armed before any source starts, so a source that never answers is cut off
        // after LOAD_TIMEOUT_MS.
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        // All sources go into pending before any starts. If they were added one by one, a first
        // source that succeeded synchronously would empty pending and end the group early.
        pending.addAll(loaders);
        for (AdLoader loader : loaders) {
            loadAd(loader);
            // Catches a source that is already loaded after load() returned without calling back.
            // The pending check skips one whose callback already ran.
            if (pending.contains(loader) && loader.isLoadSucceed()) {
                onLoaderLoaded(loader);
            }
        }
    }

    protected void loadAd(AdLoader loader) {
        loader.load();
    }

    void onLoaderLoaded(AdLoader loader) {
        if (pending.contains(loader)) {
            // best() is taken before this source is recorded, so overrides see the previous
            // leader. The base version only records the new source.
            selectBetterLoader(loader, best());
            finishLoader(loader);
        }
    }

    public void onLoadFailed(String reason, AdLoader loader) {
        failReason = reason;
        // A failed source is dropped from candidates so it can never win, and its reason becomes
        // the group's failure reason.
        candidates.remove(loader);
        finishLoader(loader);
    }

    protected void selectBetterLoader(AdLoader newLoader, AdLoader hisLoader) {
        recordLoader(newLoader);
    }

    /**
     * 记下一个加载成功、可参与比价的广告源
     */
    protected void recordLoader(AdLoader loader) {
        // Guards against recording the same source twice, and appends "name:ecpm " to the log once
        // per source.
        if (!candidates.contains(loader)) {
            candidates.add(loader);
            logBuilder.append(loader.getSourceName()).append(':').append(loader.getEcpm()).append(' ');
        }
    }

    protected void finishLoader(AdLoader loader) {
        pending.remove(loader);
        if (pending.isEmpty()) {
            finish();
        }
    }

    private void onTimeout() {
        // Remaining sources get their timeout flag set and are dropped from pending. The group
        // then finishes with whatever has succeeded so far.
        loadState.markTimeout();
        for (AdLoader loader : pending) {
            loader.timeout = true;
        }
        pending.clear();
        finish();
    }

    /**
     * Linear scan for the highest eCPM. Because the comparison is strict, ties go to the source
     * recorded first: with 10, 12, 12 the first 12 wins. It returns null when candidates is empty.
     */
    private AdLoader best() {
        AdLoader best = null;
        for (AdLoader loader : candidates) {
            if (best == null || loader.getEcpm() > best.getEcpm()) {
                best = loader;
            }
        }
        return best;
    }

    /**
     * 选出价格最高的广告源：其余的发送竞败通知，胜出的发送竞胜通知
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Cancels the pending timeout so it cannot fire after a normal finish.
        handler.removeCallbacks(timeoutTask);
        AdLoader winner = best();
        if (winner == null) {
            cacheReporter.onGroupFailed(failReason);
            return;
        }
        // The winner is removed so the next best() gives the runner-up price. With 10, 15 and 8
        // the winner is 15 and second is 10. With one candidate, second is null.
        candidates.remove(winner);
        AdLoader second = best();
        for (AdLoader loader : loaders) {
            // This loops over all loaders, not just candidates, so failed and timed-out sources
            // also receive the winner.
            if (loader != winner) {
                loader.onLoaderBegin(winner);
            }
        }
        winner.onLoaderEnd(second);
        cacheReporter.onGroupLoaded(winner);
    }

    LoadState getLoadState() {
        return loadState;
    }

    public boolean isCacheSupported() {
        return true;
    }

    protected boolean canShowAd(AdLoader adLoader) {
        return adLoader != null && adLoader.isLoadSucceed();
    }

    /**
     * 展示前传入展示广告的页面
     */
    public void onAttachActivity(Activity activity, int reqCode) {
        this.activity = activity;
    }

    /**
     * 展示选出的广告
     */
    public boolean show(AdLoader winner) {
        // Fails until onAttachActivity has set a page and the winner reports a successful load.
        // reqCode is not used.
        if (activity == null || !canShowAd(winner)) {
            return false;
        }
        winner.show(activity);
        return true;
    }
}
