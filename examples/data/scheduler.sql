-- A work-assignment schedule for examples.Scheduler and the scheduler tests: project SKD17P1 (3 to 19 March
-- 2027) on calendar SKDCAL with shifts DAY and EVE, its crafts, labor, crews and assignments.
insert into skdproject (name, orgid, calnum, startdate, finishdate, description) values
  ('SKD17P1', 'SKDORG', 'SKDCAL', timestamp '2027-03-03 08:00:00', timestamp '2027-03-19 17:00:00', 'Spring outage');
insert into skdprojectshifts (name, shiftnum) values ('SKD17P1', 'DAY'), ('SKD17P1', 'EVE');
-- a saved query adds the painters, whom no assignment uses
insert into skdresquery (name, objectname, whereclause) values ('SKD17P1', 'CRAFT', 'craft = ''SKDPAINT''');
-- the configured columns of the resource view
insert into skdganttprop (proptype, propname, title, datatype) values ('RESOURCE', 'CRAFT', 'Craft', 'ALN'),
  ('RESOURCE', 'name', 'Resource', 'ALN'), ('RESOURCE', 'SHIFTNUM', 'Shift', 'ALN'), ('ACTIVITY', 'CREWWORKGROUP', 'Work group', 'ALN');

insert into craft (craft, orgid, description) values ('SKDELEC', 'SKDORG', 'Electrician'), ('SKDMECH', 'SKDORG', 'Mechanic'),
  ('SKDPAINT', 'SKDORG', 'Painter'), ('SKDWELD', 'SKDORG', 'Welder');
insert into person (personid, displayname) values ('SKDP1', 'Ann Volt'), ('SKDP2', 'Bob Gear'), ('SKDP3', 'Cy Night'),
  ('SKDP4', 'Di Brush');
insert into labor (laborcode, orgid, personid, crewworkgroup) values ('SKDL1', 'SKDORG', 'SKDP1', 'SKDGRPA'),
  ('SKDL2', 'SKDORG', 'SKDP2', 'SKDGRPA'), ('SKDL3', 'SKDORG', 'SKDP3', null), ('SKDL4', 'SKDORG', 'SKDP4', null);
insert into laborcraftrate (laborcode, craft, orgid, defaultcraft) values ('SKDL1', 'SKDELEC', 'SKDORG', 1),
  ('SKDL2', 'SKDMECH', 'SKDORG', 1), ('SKDL3', 'SKDELEC', 'SKDORG', 1), ('SKDL4', 'SKDPAINT', 'SKDORG', 1);
-- SKDL3 works the night shift, which is not one of the project's
insert into personcal (personid, calnum, shiftnum, orgid, isprimary) values ('SKDP1', 'SKDCAL', 'DAY', 'SKDORG', 1),
  ('SKDP2', 'SKDCAL', 'EVE', 'SKDORG', 1), ('SKDP3', 'SKDCAL', 'NIGHT', 'SKDORG', 1), ('SKDP4', 'SKDCAL', 'DAY', 'SKDORG', 1);
insert into amcrewt (amcrewtype, orgid, description) values ('SKDCT1', 'SKDORG', 'Line crew'), ('SKDCT2', 'SKDORG', 'Tree crew');
insert into amcrew (amcrew, amcrewtype, crewworkgroup, description, orgid, calnum, shiftnum) values
  ('SKDCR1', 'SKDCT1', 'SKDGRPA', 'Line crew 1', 'SKDORG', 'SKDCAL', 'DAY'),
  ('SKDCR2', 'SKDCT2', 'SKDGRPA', 'Tree crew 1', 'SKDORG', 'SKDCAL', 'DAY');

-- calendar SKDCAL, Monday to Friday from 28 February to 27 March: DAY 8:00-12:00 and 12:30-16:30, EVE 15:00-23:00
insert into workperiod (calnum, shiftnum, orgid, workdate, starttime, endtime, workhours)
  select 'SKDCAL', 'DAY', 'SKDORG', dateadd(day, x, date '2027-02-28'), time '08:00:00', time '12:00:00', 4
  from system_range(0, 27) where iso_day_of_week(dateadd(day, x, date '2027-02-28')) <= 5;
insert into workperiod (calnum, shiftnum, orgid, workdate, starttime, endtime, workhours)
  select 'SKDCAL', 'DAY', 'SKDORG', dateadd(day, x, date '2027-02-28'), time '12:30:00', time '16:30:00', 4
  from system_range(0, 27) where iso_day_of_week(dateadd(day, x, date '2027-02-28')) <= 5;
insert into workperiod (calnum, shiftnum, orgid, workdate, starttime, endtime, workhours)
  select 'SKDCAL', 'EVE', 'SKDORG', dateadd(day, x, date '2027-02-28'), time '15:00:00', time '23:00:00', 8
  from system_range(0, 27) where iso_day_of_week(dateadd(day, x, date '2027-02-28')) <= 5;
-- Ann Volt is at a training on Thursday afternoon
insert into modavail (orgid, laborcode, workdate, starttime, endtime, workhours, reason) values
  ('SKDORG', 'SKDL1', date '2027-03-04', time '13:00:00', time '16:30:00', -3.5, 'TRAINING');

-- assignments: SKD1002 gives Ann a mechanic's job the day before the project starts; SKD2001 is another project's
insert into wmassignment (wonum, orgid, craft, amcrewtype, laborcode, amcrew, scheduledate, laborhrs) values
  ('SKD1001', 'SKDORG', 'SKDELEC', null, 'SKDL1', null, timestamp '2027-03-03 09:00:00', 3),
  ('SKD1002', 'SKDORG', 'SKDMECH', null, 'SKDL1', null, timestamp '2027-03-02 10:00:00', 2),
  ('SKD1003', 'SKDORG', 'SKDMECH', null, 'SKDL2', null, timestamp '2027-03-04 16:00:00', 8),
  ('SKD1004', 'SKDORG', null, 'SKDCT1', null, 'SKDCR1', timestamp '2027-03-05 08:00:00', 6),
  ('SKD2001', 'SKDORG', 'SKDWELD', null, null, null, timestamp '2027-03-05 08:00:00', 4);

-- project SKD17P2 runs over the new year (28 December 2027 to 14 January 2028), DAY mornings only
insert into skdproject (name, orgid, calnum, startdate, finishdate, description) values
  ('SKD17P2', 'SKDORG', 'SKDCAL', timestamp '2027-12-28 08:00:00', timestamp '2028-01-14 17:00:00', 'Year end');
insert into skdprojectshifts (name, shiftnum) values ('SKD17P2', 'DAY');
insert into workperiod (calnum, shiftnum, orgid, workdate, starttime, endtime, workhours)
  select 'SKDCAL', 'DAY', 'SKDORG', dateadd(day, x, date '2027-12-26'), time '08:00:00', time '12:00:00', 4
  from system_range(0, 20) where iso_day_of_week(dateadd(day, x, date '2027-12-26')) <= 5;

-- project SKD17P3 lasts one week (Tuesday 9 to Thursday 11 March 2027), DAY shift
insert into skdproject (name, orgid, calnum, startdate, finishdate, description) values
  ('SKD17P3', 'SKDORG', 'SKDCAL', timestamp '2027-03-09 08:00:00', timestamp '2027-03-11 17:00:00', 'Pump swap');
insert into skdprojectshifts (name, shiftnum) values ('SKD17P3', 'DAY');

-- project SKD17P4 has no organization (9 to 11 March 2027), DAY shift
insert into skdproject (name, orgid, calnum, startdate, finishdate, description) values
  ('SKD17P4', null, 'SKDCAL', timestamp '2027-03-09 08:00:00', timestamp '2027-03-11 17:00:00', 'Any org');
insert into skdprojectshifts (name, shiftnum) values ('SKD17P4', 'DAY');
