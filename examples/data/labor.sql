-- Labor, crafts, labor craft rates and premium pay of org L9ORG (site L9SITE), for examples.Labor and the labor tests.
insert into site (siteid, orgid, description) values ('L9SITE', 'L9ORG', 'Labor site');
insert into craft (craft, orgid, description) values ('L9-ELECT', 'L9ORG', 'Electrician'), ('L9-MECH', 'L9ORG', 'Mechanic'),
  ('L9-PIPE', 'L9ORG', 'Pipefitter');
-- L9-NEWHIRE has no rate yet; L9-OUTSRC works for vendor L9-VEND under contract L9-C1
insert into labor (laborcode, orgid, status, controlacc) values ('L9-WILSON', 'L9ORG', 'ACTIVE', '6000-100'),
  ('L9-GARCIA', 'L9ORG', 'ACTIVE', '6000-200'), ('L9-OUTSRC', 'L9ORG', 'ACTIVE', '6000-900'), ('L9-NEWHIRE', 'L9ORG', 'ACTIVE', '6000-300');
insert into laborcraftrate (laborcode, craft, orgid, defaultcraft, rate, vendor, contractnum, controlacc) values
  ('L9-WILSON', 'L9-MECH', 'L9ORG', 0, 35, null, null, null), ('L9-WILSON', 'L9-ELECT', 'L9ORG', 1, 40, null, null, '6000-110'),
  ('L9-GARCIA', 'L9-MECH', 'L9ORG', 1, 32, null, null, null), ('L9-OUTSRC', 'L9-ELECT', 'L9ORG', 1, 50, 'L9-VEND', 'L9-C1', null);
-- contract L9-C1 is in Canadian dollars; revision 1 is history
insert into contract (contractnum, orgid, revisionnum, currencycode, historyflag) values ('L9-C1', 'L9ORG', 1, 'CAD', 1),
  ('L9-C1', 'L9ORG', 2, 'CAD', 0);
insert into exchange (currencycode, currencycodeto, exchangerate, activedate, orgid) values ('CAD', 'USD', 0.75, timestamp '2020-01-01 00:00:00', 'L9ORG');
-- premium pay: overtime and holiday multiply the pay rate, night shift adds to it
insert into premiumpay (premiumpaycode, orgid, defaultrate, defaultratetype) values ('L9-OT', 'L9ORG', 1.5, 'MULTIPLIER'),
  ('L9-HOL', 'L9ORG', 2, 'MULTIPLIER'), ('L9-NIGHT', 'L9ORG', 4, 'INCREMENT');
insert into ppcraftrate (craft, orgid, premiumpaycode, rate, ratetype, inherit) values
  ('L9-ELECT', 'L9ORG', 'L9-OT', 1.6, 'MULTIPLIER', 0), ('L9-ELECT', 'L9ORG', 'L9-HOL', null, null, 1),
  ('L9-ELECT', 'L9ORG', 'L9-NIGHT', 5, 'INCREMENT', 0), ('L9-MECH', 'L9ORG', 'L9-OT', 1.25, 'MULTIPLIER', 0);
insert into pplaborrate (laborcode, craft, orgid, premiumpaycode, rate) values ('L9-WILSON', 'L9-ELECT', 'L9ORG', 'L9-OT', 1.75);
insert into workorder (wonum, siteid, glaccount) values ('L9-WO1', 'L9SITE', '6100-400');
