-- Work orders, their plans, hazards and related records, labor, and storerooms of sites SITE10 and SITE10B
-- (organization ORG10), for examples.WorkOrders and the work order tests.
insert into site (siteid, orgid, description) values ('SITE10', 'ORG10', 'Bedford plant'), ('SITE10B', 'ORG10', 'Nashua depot');
insert into maxvars (varname, varvalue, orgid) values ('TASKSEED', '10', 'ORG10'), ('TASKINTERVAL', '10', 'ORG10');
-- 10100 has the tasks 10101, 10102 and 10105 (task ids 10, 20, 30); 10103 is a task not yet under a parent
insert into workorder (wonum, siteid, orgid, woclass, description, parent, istask, taskid, estservcost) values
  ('10100', 'SITE10', 'ORG10', 'WORKORDER', 'Overhaul pump line P-10', null, 0, null, 200),
  ('10101', 'SITE10', 'ORG10', 'WORKORDER', 'Drain the line', '10100', 1, 10, 0),
  ('10102', 'SITE10', 'ORG10', 'WORKORDER', 'Replace the seals', '10100', 1, 20, 0),
  ('10105', 'SITE10', 'ORG10', 'WORKORDER', 'Rebuild the pump', '10100', 1, 30, 0),
  ('10103', 'SITE10', 'ORG10', 'WORKORDER', 'Test the pressure', null, 1, null, 0),
  ('10120', 'SITE10B', 'ORG10', 'CHANGE', 'Move the depot racks', null, 0, null, 0);

-- hazards of 10100: the precaution P10-GLOVES is already on hazard H10-WELD; P10-LOCK has its own text on the work order
insert into precaution (precautionid, siteid, description) values ('P10-GLOVES', 'SITE10', 'Wear insulated gloves'),
  ('P10-LOCK', 'SITE10', 'Lock out and tag out'), ('P10-SIGN', 'SITE10', 'Post warning signs');
insert into woprecaution (wonum, siteid, precautionid, wosafetydatasource, description) values
  ('10100', 'SITE10', 'P10-LOCK', 'WO', 'Lock out breaker B-7 before opening the panel');
insert into wohazard (wonum, siteid, hazardid, wosafetydatasource, description) values
  ('10100', 'SITE10', 'H10-ELEC', 'WO', 'Live electrical parts'), ('10100', 'SITE10', 'H10-WELD', 'WO', 'Hot work');
insert into wohazardprec (wonum, siteid, hazardid, precautionid, wosafetydatasource, description) values
  ('10100', 'SITE10', 'H10-WELD', 'P10-GLOVES', 'WO', 'Wear insulated gloves');

-- labor: ANN's default craft is ELECT10 at 42.50; BOB is a contractor of V10-ACME at 55; CAL has no default craft
insert into labor (laborcode, orgid, status) values ('L10-ANN', 'ORG10', 'ACTIVE'), ('L10-BOB', 'ORG10', 'ACTIVE'),
  ('L10-CAL', 'ORG10', 'ACTIVE');
insert into laborcraftrate (laborcode, craft, skilllevel, orgid, defaultcraft, rate, vendor) values
  ('L10-ANN', 'ELECT10', 'FIRSTCLASS', 'ORG10', 1, 42.5, null), ('L10-ANN', 'MECH10', 'SECONDCLASS', 'ORG10', 0, 38, null),
  ('L10-BOB', 'MECH10', 'FIRSTCLASS', 'ORG10', 1, 55, 'V10-ACME'), ('L10-CAL', 'MECH10', 'FIRSTCLASS', 'ORG10', 0, 36, null);
-- the plan of 10100: a labor line by craft with one assignment, 5 seals of which 3 are issued (4 issued, 1 returned), crane hire
insert into wplabor (wplaborid, wonum, siteid, orgid, craft, skilllevel, quantity, rate, displayrate) values
  (10001, '10100', 'SITE10', 'ORG10', 'MECH10', 'SECONDCLASS', 2, 38, 38);
insert into assignment (wplaborid, wonum, siteid, laborcode) values (10001, '10100', 'SITE10', null);
insert into wpmaterial (wonum, siteid, orgid, itemnum, itemsetid, itemqty, unitcost, linecost) values
  ('10100', 'SITE10', 'ORG10', 'I10-SEAL', 'SET10', 5, 12.5, 62.5);
insert into matusetrans (refwo, siteid, itemnum, issuetype, quantity) values ('10100', 'SITE10', 'I10-SEAL', 'ISSUE', -4),
  ('10100', 'SITE10', 'I10-SEAL', 'RETURN', 1);
insert into wpservice (wonum, siteid, description, itemqty, unitcost, linecost) values ('10100', 'SITE10', 'Crane hire', 4, 50, 200);
-- 10100 is already related to 10101
insert into relatedrecord (recordkey, class, siteid, orgid, relatedreckey, relatedrecclass, relatedrecsiteid, relatedrecorgid,
  relatedrecwonum, relatedrecwoclass, relatetype) values
  ('10100', 'WORKORDER', 'SITE10', 'ORG10', '10101', 'WORKORDER', 'SITE10', 'ORG10', '10101', 'WORKORDER', 'RELATED');

-- storerooms; SYSTEM's group I10STORES may use S10-CENTRAL, S10-EAST and S10-NORTH
insert into locations (location, siteid, description, type) values ('S10-CENTRAL', 'SITE10', 'Central storeroom', 'STOREROOM'),
  ('S10-EAST', 'SITE10', 'East storeroom', 'STOREROOM'), ('S10-WEST', 'SITE10', 'West storeroom', 'STOREROOM'),
  ('S10-BAY', 'SITE10', 'Pump bay', 'OPERATING'), ('S10-NORTH', 'SITE10B', 'Depot storeroom', 'STOREROOM');
insert into groupuser (groupname, userid) values ('I10STORES', 'SYSTEM');
insert into locauth (groupname, location, siteid) values ('I10STORES', 'S10-CENTRAL', 'SITE10'), ('I10STORES', 'S10-EAST', 'SITE10'),
  ('I10STORES', 'S10-NORTH', 'SITE10B');
