-- Data for examples.Inbound and the inbound integration tests: a software suite with one component,
-- a work order with one plan labor and one plan material line, and two publish channels, one with a rule.
insert into tloamsoftware (tloamsoftwareid, uniqueid, name, type, role, manufacturer) values
  (15001, 'I15-OFFICE', 'Office suite', 'SUITE', 'PRODUCT', 'ACME'),
  (15002, 'I15-WRITER', 'Word processor', 'APPLICATION', 'COMPONENT', 'ACME');
insert into workorder (workorderid, wonum, siteid, orgid, description, status, classstructureid) values
  (15001, 'I15-1000', 'BEDFORD', 'EAGLENA', 'Replace pump seal', 'APPR', '1010');
insert into wplabor (wplaborid, wonum, siteid, orgid, craft, quantity, laborhrs, rate, displayrate, taskid) values
  (15001, 'I15-1000', 'BEDFORD', 'EAGLENA', 'MECH', 1, 4, 30, 30, 10);
insert into wpmaterial (wpitemid, wonum, siteid, orgid, itemnum, itemqty, unitcost, taskid) values
  (15001, 'I15-1000', 'BEDFORD', 'EAGLENA', 'SEAL-15', 2, 12.5, 10);
insert into maxifaceout (ifacename, description, retainmbos) values
  ('I15-WOOUT', 'Work orders out', 1), ('I15-POOUT', 'Purchase orders out', 1);
insert into maxifaceoutprocmbo (ifacename, objectname) values ('I15-WOOUT', 'WORKORDER');
-- ids the tables give from here on stay clear of the ones above
alter table tloamsoftware alter column tloamsoftwareid restart with 15101;
alter table workorder alter column workorderid restart with 15101;
alter table wplabor alter column wplaborid restart with 15101;
alter table wpmaterial alter column wpitemid restart with 15101;
