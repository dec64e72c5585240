-- Measure points, table-domain values, templates and IoT device types for examples.AssetFields and its tests.
-- Site I12S1 of organization I12ORG.
insert into site (siteid, orgid, description) values ('I12S1', 'I12ORG', 'IoT plant');

-- job plans (I12JP2 at organization level) and PMs: I12PM100/I12PM400 on pump I12PUMP (I12PM400 inactive),
-- I12PM200 on fan I12FAN, I12PM300 on location I12BAY
insert into jobplan (jpnum, siteid, orgid, status, priority) values
  ('I12JP1', 'I12S1', 'I12ORG', 'ACTIVE', 2), ('I12JP2', null, 'I12ORG', 'ACTIVE', null);
insert into pm (pmnum, siteid, orgid, assetnum, location, status, priority) values
  ('I12PM100', 'I12S1', 'I12ORG', 'I12PUMP', null, 'ACTIVE', 3),
  ('I12PM200', 'I12S1', 'I12ORG', 'I12FAN', null, 'ACTIVE', 1),
  ('I12PM300', 'I12S1', 'I12ORG', null, 'I12BAY', 'ACTIVE', 4),
  ('I12PM400', 'I12S1', 'I12ORG', 'I12PUMP', null, 'INACTIVE', 5);
-- I12MP1 on the pump with a job plan on its upper limit, I12MP2 on a location, I12MP3 on neither
insert into measurepoint (pointnum, assetnum, location, siteid, orgid, uljpnum, ulpriority) values
  ('I12MP1', 'I12PUMP', null, 'I12S1', 'I12ORG', 'I12JP1', 2),
  ('I12MP2', null, 'I12BAY', 'I12S1', 'I12ORG', null, null),
  ('I12MP3', null, null, 'I12S1', 'I12ORG', null, null);
insert into charpointaction (pointnum, assetnum, siteid, orgid, jpnum, priority) values
  ('I12CP1', 'I12PUMP', 'I12S1', 'I12ORG', 'I12JP2', 7);

-- table domains: locations of I12S1 (on an active SR template), crafts of I12ORG (on an asset class spec),
-- and one only on an incident template (not listed)
insert into locations (location, siteid, description) values ('I12BAY', 'I12S1', 'Pump bay'), ('I12DOCK', 'I12S1', 'Loading dock');
insert into craft (craft, orgid, description) values ('I12ELEC', 'I12ORG', 'Electrician'), ('I12MECH', 'I12ORG', 'Mechanic');
insert into maxtabledomain (domainid, objectname, listwhereclause) values
  ('I12LOCS', 'LOCATIONS', 'siteid = ''I12S1'''), ('I12CRAFTS', 'CRAFT', 'orgid = ''I12ORG'''), ('I12UNUSED', 'LOCATIONS', null);
insert into assetattribute (assetattributeid, assetattrid, domainid, datatype, orgid) values
  (12001, 'I12LOC', 'I12LOCS', 'TABLE', 'I12ORG'), (12002, 'I12CRAFT', 'I12CRAFTS', 'TABLE', 'I12ORG'),
  (12003, 'I12OTHER', 'I12UNUSED', 'TABLE', 'I12ORG');
insert into tktemplate (templateid, status, class) values ('I12SR1', 'ACTIVE', 'SR'), ('I12INC1', 'ACTIVE', 'INCIDENT');
insert into tktemplatespec (templateid, assetattrid) values ('I12SR1', 'I12LOC'), ('I12INC1', 'I12OTHER');
insert into classspec (classspecid, assetattributeid) values (12001, 12002);
insert into classspecusewith (classspecid, objectname) values (12001, 'ASSET');

-- asset templates: I12T1 has a meter, I12T2 none
insert into pluscttemplate (templateid, description) values ('I12T1', 'Pump with run hours'), ('I12T2', 'Valve');
insert into plusctpmeter (templateid, metername) values ('I12T1', 'RUNHOURS');

-- IoT: historian cron task instances, inbound interfaces, a device type with its message schema
insert into crontaskinstance (crontaskname, instancename, schedule, active) values
  ('IOTHISTORIAN', 'I12HIST1', '1h,*,0,*,*,*,*,*,*,*', 1), ('IOTHISTORIAN', 'I12HIST2', '15m,*,*,*,*,*,*,*,*,*', 0),
  ('ESCALATION', 'I12ESC', '5m,*,*,*,*,*,*,*,*,*', 1);
insert into maxextifacein (ifacename, extsysname) values ('I12IOTIN', 'I12EXT'), ('I12WOIN', 'I12OTHER');
insert into iotfdevicetypecfg (devicetype, msgschema, extsysname) values
  ('I12CHILLER', '{"d":{"temp":21.5,"pressure":{"in":2.1,"out":1.4}},"ts":"2024-01-01T10:00:00Z"}', 'I12EXT'),
  ('I12PLAIN', null, 'I12EXT');
