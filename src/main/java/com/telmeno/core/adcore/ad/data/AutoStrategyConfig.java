/*
 * Converts a protobuf auto-strategy response into Lombok beans. Each strategy becomes an
 * AutoStrategyConfigTables holding its id and a list of items. Each item holds an abscissa, a bid
 * price range, its ad platforms and a list of ECPM intervals. Long price and gap values are
 * narrowed to int along the way. formatIds renders the strategy count and ids as a log string.
 */
package com.telmeno.core.adcore.ad.data;

import com.telmeno.core.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import unnamed.StringDecoder;

@Data
public class AutoStrategyConfig {
    private ArrayList<AutoStrategyConfigTables> autoStrategies;

    /**
     * The outer list is always set, even for an empty response, while inner lists come back null
     * when their proto lists are empty.
     */
    public static AutoStrategyConfig parseFromProtoBuf(AdAutoStrategyProto.AdAutoStrategyResponse input){
        AutoStrategyConfig outputConfig = new AutoStrategyConfig();
        List<AdAutoStrategyProto.AdAutoStrategy> autoStrategiesList = input.getAutoStrategiesList();
        if (autoStrategiesList != null){
            ArrayList<AutoStrategyConfigTables> results = new ArrayList<>();
            outputConfig.setAutoStrategies(results);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoStrategiesList){
                AutoStrategyConfigTables table = new AutoStrategyConfigTables();
                table.setAutoStrategyId(strategy.getAutoStrategyId());
                table.setAdAutoStrategyTables(convertStrategyItems(strategy.getAdAutoStrategyTablesList()));
                results.add(table);
            }
        }
        return outputConfig;
    }

    /**
     * Returns null rather than an empty list when there are no tables, so callers must null-check
     * adAutoStrategyTables.
     */
    private static ArrayList<AutoStrategyConfigItem> convertStrategyItems(List<AdAutoStrategyProto.AdAutoStrategyTable> input){
        ArrayList<AutoStrategyConfigItem> results = null;
        if (input != null && input.size() > 0){
            results = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable table : input) {
                AutoStrategyConfigItem item = new AutoStrategyConfigItem();
                item.setAbscissa(table.getAbscissa());
                // The long-to-int cast keeps only the low 32 bits, so a value of 2^31 would become
                // negative.
                item.setBidPriceHigh((int)table.getBidPriceHigh());
                item.setBidPriceLow((int)table.getBidPriceLow());
                item.setAutoStrategyDetails(convertEcpmIntervals(table.getAutoStrategyDetailsList()));
                // The platform list is stored as the proto getter returns it, without a copy made
                // here.
                item.setAdPlatforms(table.getAdPlatformsList());
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Follows the same convention: null for a missing or empty detail list, otherwise one
     * EcpmInterval per detail in order.
     */
    private static ArrayList<EcpmInterval> convertEcpmIntervals(List<AdAutoStrategyProto.AdAutoStrategyDetail> input){
        ArrayList<EcpmInterval> results = null;
        if (input != null && input.size() > 0){
            results = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : input) {
                EcpmInterval interval = new EcpmInterval();
                interval.setEcpmGapHigh((int)detail.getEcpmGapHigh());
                interval.setEcpmGapLow((int)detail.getEcpmGapLow());
                interval.setOrdinate(detail.getOrdinate());
                // The probability stays a double; only the gap bounds are narrowed to int.
                interval.setProbability(detail.getProbability());
                results.add(interval);
            }
        }
        return results;
    }

    /**
     * A null list counts as length 0, and the id section is added only when at least one strategy
     * exists. For two strategies, the count 2 is followed by the opening text and then each id
     * with its separator.
     */
    public String formatIds(){
        StringBuffer logBuffer = new StringBuffer();
        int listLength = autoStrategies != null ? autoStrategies.size() : 0;
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(listLength);
        logBuffer.append(StringDecoder.decode(""));
        if (listLength > 0){
            logBuffer.append(StringDecoder.decode(""));
            for (AutoStrategyConfigTables table: autoStrategies) {
                logBuffer.append(table.autoStrategyId);
                logBuffer.append(StringDecoder.decode(""));
            }
            logBuffer.append(StringDecoder.decode(""));
        }
        return logBuffer.toString();
    }

    /**
     * Lombok generates accessors, equals and hashCode over both fields.
     */
    @Data
    @EqualsAndHashCode
    public static final class AutoStrategyConfigTables{
        private ArrayList<AutoStrategyConfigItem> adAutoStrategyTables;
        private String autoStrategyId;
    }


    @Data
    @EqualsAndHashCode
    public static final class AutoStrategyConfigItem{
        private int abscissa;
        private int bidPriceHigh;
        private int bidPriceLow;
        private ArrayList<EcpmInterval> autoStrategyDetails;
        private List<String> adPlatforms;
    }

    @Data
    @EqualsAndHashCode
    public static class EcpmInterval {
        private int ecpmGapHigh;
        private int ecpmGapLow;
        private double probability;
        private int ordinate;
    }
}
