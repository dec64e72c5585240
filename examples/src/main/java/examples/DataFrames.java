package examples;

import com.ibm.research.kitt.sdk.mas.TimeSeries.DataFrame;
import com.ibm.research.kitt.sdk.mas.TimeSeries.DateTimeFmt;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Data frames: args = file [timefmt]. The file is a CSV frame (a "Time_<tz>" column, optional
 * #datatype/#elementType/#elementID rows) or a JSON map {"tz":…, "<col>":{"<time>":value,…},…};
 * timefmt (MS, ISO_INSTANT, … or a pattern) reads its times, default MS.
 */
public class DataFrames {

    public static void main(String[] args) throws Exception {
        String text = Files.readString(Path.of(args[0]));
        DateTimeFmt fmt = DateTimeFmt.valueOf(args.length > 1 ? args[1] : null);
        DataFrame read = text.trim().startsWith("{") ? DataFrame.fromMap(text, fmt) : DataFrame.fromCSV(text, fmt);
        DataFrame df = new DataFrame(args[0], read.getColumns(), true);
        System.out.println(df.ncol() + " columns aligned on " + df.nrow() + " times:");
        System.out.print(df.toCsv(DateTimeFmt.valueOf("ISO_INSTANT")));
        System.out.println("map:    " + df.toMap(fmt));
        System.out.println("arrays: " + df.toArr(fmt));
        byte[] pb = df.toProtoBuf();
        DataFrame back = DataFrame.fromProtoBuf(pb);
        System.out.println("protobuf: " + pb.length + " bytes, round trip equal: " + back.equals(df)
                + ", from CSV equal: " + DataFrame.fromCSV(df.toCsv(fmt), fmt).equals(df));
    }
}
