/*
 * Reads a time series from a CSV file or from inline rows, builds a TimeSeries from the time and
 * value columns and prints the results of several operations on it. The operator, time unit,
 * interpolation and value filter come from the arguments. The interpolated grid is computed once
 * and reused later as the time axis for extend. The slice, cut, extend and rejoin steps run only
 * for series of three or more points.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.TimeSeries.AggregateOperators;
import com.ibm.research.kitt.sdk.mas.TimeSeries.AggregateTimeUnits;
import com.ibm.research.kitt.sdk.mas.TimeSeries.InterpolationOperators;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeries;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeriesBuilder;
import com.ibm.research.kitt.sdk.mas.TimeSeries.ValueFilter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Time-series math: args = series op unit interpolation filter, where series is a CSV file of
 * "time,value" rows or the rows inline separated by ';' (e.g. "0,-2;1000,4;3500,9").
 */
public class TimeSeriesMath {

    public static void main(String[] args) throws Exception {
        // A path naming an existing regular file is read; anything else is taken as inline rows,
        // with ';' turned into line breaks.
        String csv = Files.isRegularFile(Path.of(args[0])) ? Files.readString(Path.of(args[0])) : args[0].replace(';', '\n');
        List<String> times = new ArrayList<>(), values = new ArrayList<>();
        for (String row : csv.split("\n")) {
            // The limit of 2 splits at the first comma only, so the value keeps any later commas.
            String[] cells = row.trim().split(",", 2);
            // Only rows whose time is all digits are kept; a "time,value" header is dropped, and
            // so is a negative time such as "-5,3".
            if (cells.length < 2 || !cells[0].matches("\\d+")) continue; // header or blank row
            times.add(cells[0]);
            values.add(cells[1].trim());
        }
        TimeSeries<?> ts = new TimeSeriesBuilder().times(times.toArray()).values(values.toArray()).build();
        // The enum names must match exactly; a wrong name makes valueOf throw
        // IllegalArgumentException.
        run(ts, AggregateOperators.valueOf(args[1]), AggregateTimeUnits.valueOf(args[2]), InterpolationOperators.valueOf(args[3]), args[4]);
    }

    /**
     * Naming the value type V lets the series of unknown type from main and the series derived
     * from it share one type.
     */
    private static <V> void run(TimeSeries<V> ts, AggregateOperators op, AggregateTimeUnits unit, InterpolationOperators interp, String filter) {
        System.out.println(ts.getClass().getSimpleName() + " " + ts);
        System.out.println("aggregate " + op + " per " + unit + ": " + ts.aggregate(op, unit));
        TimeSeries<V> grid = ts.interpolate(op, interp, unit);
        System.out.println("interpolate " + interp + ": " + grid);
        System.out.println("filter '" + filter + "': " + ts.filter(new ValueFilter(filter)));
        System.out.println("stats [size, nacnt, min, max, mean, median, sum, var, std, t0, v0, tN, vN]: " + ts.operator(AggregateOperators.STATS));
        // With three or more points the slice bounds are the second and second-to-last times; for
        // 5 points those are indexes 1 and 3.
        if (ts.size() < 3) return;
        Long from = ts.getTime(1), to = ts.getTime(ts.size() - 2);
        System.out.println("slice " + from + ".." + to + ": " + ts.slice(from, to));
        System.out.println("cut " + from + ".." + to + ": " + ts.cut(from, to));
        System.out.println("extend onto the interpolation grid: " + ts.extend(grid.getTimes()));
        // For 5 points this takes the last 2 and then appends the first 3; append's return value
        // is not used, and joined is printed afterwards.
        TimeSeries<V> joined = ts.last(ts.size() / 2);
        joined.append(ts.first(ts.size() - ts.size() / 2));
        System.out.println("second half appended with first half: " + joined);
    }
}
