/*
 * Runs GraphQL group-by queries through MaxGQGroupByDataFetcher against the work orders of site
 * GQ16 and checks the grouped rows. run parses SDL into a schema and wires the wo_gb field to a
 * fetcher for object structure MXAPIWO. It then executes the query and reads the groups back from
 * the gqldata property of the current IntegrationContext. It does not read them from the execution
 * result.
 */
package com.ibm.tivoli.maximo.graphql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import psdi.iface.mic.IntegrationContext;
import psdi.server.MXServer;

/** Group-by queries on the work orders of site GQ16 (examples/data/groupby.sql) through object structure MXAPIWO. */
class MaxGQGroupByDataFetcherTest
{
	/**
	 * The schema must declare every field that run selects (status, count, sum_actlabcost).
	 * Filter, GroupFilter and OrderBy give the argument shapes that the tests write inline.
	 */
	static final String SDL = "type Group { status: String worktype: String count: Int sum_actlabcost: Float }\n"
			+ "input Op { eq: String in: [String] gt: Float }\n"
			+ "input Filter { siteid: Op worktype: Op }\n"
			+ "input GroupFilter { count: Op }\n"
			+ "input OrderBy { field: String order: String }\n"
			+ "type Query { wo_gb(filter: Filter, gbOrderBy: OrderBy, gbFilter: GroupFilter): [Group] }";

	static JSONArray run(String args) throws Exception
	{
		// Points the server at the group-by sample data before the server is fetched.
		System.setProperty("mxe.db.data", "../examples/data/groupby.sql");
		MXServer server = MXServer.getMXServer();
		RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
				.type("Query", t -> t.dataFetcher("wo_gb", new MaxGQGroupByDataFetcher("MXAPIWO", "wo_gb"))).build();
		GraphQL graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SDL), wiring)).build();
		// The context is created before execute, because the fetched data is read back from this
		// same context afterwards.
		IntegrationContext context = IntegrationContext.createCurrentContext(server.getSystemUserInfo());
		// Zero errors is asserted first, so a failing query shows up as an error count rather than
		// as a failed cast on the gqldata lookup below.
		assertEquals(0, graphQL.execute("{ wo_gb(" + args + ") { status count sum_actlabcost } }").getErrors().size());
		return (JSONArray) ((JSONObject) ((JSONObject) context.getProperty("gqldata")).get("data")).get("wo_gb");
	}

	@Test
	void groupsByStatusInOrderOfTheirSum() throws Exception
	{
		// Groups come back in descending sum order: 550.25, 450.5, 200.0, 95.75.
		JSONArray groups = run("filter:{siteid:{eq:\"GQ16\"}}, gbOrderBy:{field:\"sum_actlabcost\",order:\"desc\"}");
		assertEquals("[{\"status\":\"INPRG\",\"count\":3,\"sum_actlabcost\":550.25},{\"status\":\"APPR\",\"count\":1,\"sum_actlabcost\":450.5},"
				+ "{\"status\":\"WAPPR\",\"count\":2,\"sum_actlabcost\":200.0},{\"status\":\"COMP\",\"count\":1,\"sum_actlabcost\":95.75}]",
				groups.serialize());
	}

	@Test
	void filterNarrowsRowsAndGroupFilterNarrowsGroups() throws Exception
	{
		// The worktype filter drops rows before grouping, and gbFilter count > 1 then drops
		// groups. Only INPRG keeps two rows, and those two carry 510.25 of its 550.25.
		JSONArray groups = run("filter:{siteid:{eq:\"GQ16\"}, worktype:{in:[\"CM\",\"EM\"]}}, gbFilter:{count:{gt:1}}");
		assertEquals("[{\"status\":\"INPRG\",\"count\":2,\"sum_actlabcost\":510.25}]", groups.serialize());
	}
}
