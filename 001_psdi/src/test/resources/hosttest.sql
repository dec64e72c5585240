-- Records for the tests of UserInfo and MicUtil (keys start with T so they meet no other data set).
insert into site (siteid, orgid, description) values ('TSITE1', 'TORG', 'Test site 1'), ('TSITE2', 'TORG', 'Test site 2');
insert into synonymdomain (domainid, maxvalue, value, description) values ('TIMEZONE', 'TEASTERN', 'TEASTERN', '(GMT -05:00 DST)');
insert into locations (location, siteid, description) values ('TLOC', 'TSITE1', 'Test location');
insert into address (addresscode, orgid, description) values ('TSHIP', 'TORG', 'Ship here'), ('TBILL', 'TORG', 'Bill here');
insert into person (personid, displayname, locale, timezone, location, locationsite, locationorg, shiptoaddress, billtoaddress)
  values ('TPERSON', 'Test Person', 'en_US', 'America/Chicago', 'TLOC', 'TSITE1', 'TORG', 'TSHIP', 'TBILL');
insert into maxuser (userid, loginid, personid, defsite) values ('TUSER', 'tuser', 'TPERSON', 'TSITE1');
insert into labor (laborcode, orgid, personid) values ('TLABOR', 'TORG', 'TPERSON');
insert into craft (craft, orgid, description) values ('TCRAFT', 'TORG', 'Test craft');
insert into craftskill (craft, skilllevel, orgid, description) values ('TCRAFT', 'TSKILL', 'TORG', 'Test skill');
insert into laborcraftrate (laborcode, craft, skilllevel, orgid, defaultcraft, rate) values ('TLABOR', 'TCRAFT', 'TSKILL', 'TORG', 1, 12.345);
insert into maxdomain (domainid, domaintype, maxtype, length) values ('TCOLOR', 'ALN', 'UPPER', 10);
insert into alndomain (domainid, value, description) values ('TCOLOR', 'RED', 'Red');
insert into maxpropvalue (propname, propvalue) values ('mxe.test.flag', 'N'), ('mxe.test.count', '12');
