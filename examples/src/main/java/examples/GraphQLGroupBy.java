package examples;

import java.util.Arrays;
import java.util.List;

import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.graphql.MaxGQGroupByDataFetcher;

import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import psdi.iface.mic.IntegrationContext;
import psdi.iface.mos.ObjectStructureCache;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;

/**
 * A GraphQL group-by query on the records of -Dmxe.db.data (e.g. examples/data/groupby.sql). args: OS FIELD QUERY:
 * the object structure, the name of the group-by field and the query. Does the host's part: builds a schema whose
 * field FIELD groups the structure's primary object (its attributes, count, sum_/avg_/min_/max_ of numbers,
 * year_/quarter_/month_/week_/day_ of dates; arguments filter, gbOrderBy and gbFilter) wired to
 * MaxGQGroupByDataFetcher, runs the query in an integration context and prints the "gqldata" it leaves.
 */
public class GraphQLGroupBy {

    private static final List<String> NUMBERS = Arrays.asList("INTEGER", "SMALLINT", "BIGINT", "FLOAT", "DECIMAL", "AMOUNT", "DURATION");

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        String object = ObjectStructureCache.getInstance().getMosInfo(args[0]).getPrimaryMosDetailInfo().getObjectName();
        MboSetInfo info = server.getMaximoDD().getMboSetInfo(object);
        StringBuilder row = new StringBuilder("type Group { count: Int");
        StringBuilder filter = new StringBuilder("input Filter {");
        StringBuilder groupFilter = new StringBuilder("input GroupFilter { count: NumberOp");
        for (MboValueInfo attr : (Iterable<MboValueInfo>) info::getAttributes) {
            String name = attr.getAttributeName().toLowerCase();
            boolean number = NUMBERS.contains(attr.getMaxType());
            row.append(' ').append(name).append(number ? ": Float" : ": String");
            filter.append(' ').append(name).append(number ? ": NumberOp" : ": StringOp");
            for (String fn : number ? new String[] { "sum", "avg", "min", "max" } : new String[0]) {
                row.append(' ').append(fn).append('_').append(name).append(": Float");
                groupFilter.append(' ').append(fn).append('_').append(name).append(": NumberOp");
            }
            for (String part : attr.getMaxType().startsWith("DATE") ? new String[] { "year", "quarter", "month", "week", "day" } : new String[0])
                row.append(' ').append(part).append('_').append(name).append(": Int");
        }
        String sdl = row + " }\n" + filter + " }\n" + groupFilter + " }\n"
                + "input StringOp { eq: String ne: String gt: String gte: String lt: String lte: String in: [String] }\n"
                + "input NumberOp { eq: Float ne: Float gt: Float gte: Float lt: Float lte: Float in: [Float] }\n"
                + "input OrderBy { field: String order: String }\n"
                + "type Query { " + args[1] + "(filter: Filter, gbOrderBy: OrderBy, gbFilter: GroupFilter): [Group] }";
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t.dataFetcher(args[1], new MaxGQGroupByDataFetcher(args[0], args[1]))).build();
        GraphQL graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring)).build();
        IntegrationContext context = IntegrationContext.createCurrentContext(server.getSystemUserInfo());
        ExecutionResult result = graphQL.execute(args[2]);
        if (!result.getErrors().isEmpty())
            System.out.println("errors: " + result.getErrors());
        JSONObject data = (JSONObject) context.getProperty("gqldata");
        System.out.println("gqldata: " + (data == null ? null : data.serialize(true)));
    }
}
