-- Work requests with attribute launch-point scripts (JavaScript), for examples.AttributeScripts and the script tests.
-- WR16PRIORITY validates PRIORITY (1 to 5, else refused) and sets WORKTYPE from it (EM for 1, else CM).
-- WR16LOCATION makes LOCATION required for EM requests, read-only when CLOSED and hidden when CANCEL, holds it to
-- the locations of the request's site, and lists those by name.
insert into autoscript (autoscript, scriptlanguage, source) values
  ('WR16PRIORITY', 'javascript', 'if (priority == null || priority < 1 || priority > 5)
  throw "priority " + priority + " is not between 1 and 5 (was " + priority_previous + ")";
mbo.setValue("WORKTYPE", priority == 1 ? "EM" : "CM");'),
  ('WR16LOCATION', 'javascript', 'var status = mbo.getString("STATUS");
thisvalue_required = mbo.getString("WORKTYPE") == "EM";
thisvalue_readonly = status == "CLOSED";
thisvalue_hidden = status == "CANCEL";
relationObject = "LOCATIONS";
relationWhere = "location=:location and siteid=:siteid";
listWhere = "siteid=:siteid";
listOrder = "location";');
insert into scriptlaunchpoint (launchpointname, autoscript, objectname, attributename, validate, action) values
  ('WR16PRIORITY', 'WR16PRIORITY', 'WORKREQUEST', 'PRIORITY', 1, 1);
insert into scriptlaunchpoint (launchpointname, autoscript, objectname, attributename, initaccess, retrievelist) values
  ('WR16LOCATION', 'WR16LOCATION', 'WORKREQUEST', 'LOCATION', 1, 1);
insert into locations (location, siteid, description) values ('WR16-PUMPS', 'WR16', 'Pump house'),
  ('WR16-BOILER', 'WR16', 'Boiler room'), ('WR16-DOCK', 'WR16X', 'Dock at the other site');
insert into workrequest (reqnum, siteid, status, priority, worktype, location, description) values
  ('WR16-1', 'WR16', 'NEW', 3, 'CM', null, 'Pump leaks'),
  ('WR16-2', 'WR16', 'NEW', 1, 'EM', 'WR16-BOILER', 'Boiler trips'),
  ('WR16-3', 'WR16', 'CLOSED', 2, 'CM', 'WR16-PUMPS', 'Pump noise'),
  ('WR16-4', 'WR16', 'CANCEL', 4, 'CM', null, 'Duplicate');
