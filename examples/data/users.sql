-- Users for examples.UserSession: a person with a location, addresses and a labor record with its default craft.
insert into site (siteid, orgid, description) values ('BEDFORD', 'EAGLENA', 'Bedford, MA'), ('NASHUA', 'EAGLENA', 'Nashua, NH');
insert into language (maxlangcode, langname) values ('FR', 'French');
insert into synonymdomain (domainid, maxvalue, value, description) values ('TIMEZONE', 'EASTERN', 'EASTERN', '(GMT -05:00 DST)');
insert into maxgroup (groupname, startapp) values ('MAINT', 'WOTRACK');
insert into groupuser (groupname, userid) values ('MAINT', 'WILSON');
insert into locations (location, siteid, description) values ('SHIPPING', 'BEDFORD', 'Shipping and receiving');
insert into address (addresscode, orgid, description) values ('BED01', 'EAGLENA', '100 Main St, Bedford'),
  ('HQ01', 'EAGLENA', '1 Corporate Dr, Boston');
insert into person (personid, displayname, firstname, lastname, title, primaryemail, primaryphone, language, locale, timezone,
  city, postalcode, country, stateprovince, location, locationsite, locationorg, shiptoaddress, billtoaddress) values
  ('WILSON', 'Mike Wilson', 'Mike', 'Wilson', 'Mechanic', 'mike.wilson@example.org', '781-555-0100', 'EN', 'en_US',
   'America/New_York', 'Bedford', '01730', 'US', 'MA', 'SHIPPING', 'BEDFORD', 'EAGLENA', 'BED01', 'HQ01');
insert into maxuser (userid, loginid, personid, defsite) values ('WILSON', 'wilson', 'WILSON', 'BEDFORD');
insert into labor (laborcode, orgid, personid) values ('WILSON', 'EAGLENA', 'WILSON');
insert into craft (craft, orgid, description) values ('MECH', 'EAGLENA', 'Mechanic');
insert into craftskill (craft, skilllevel, orgid, description) values ('MECH', 'FIRSTCLASS', 'EAGLENA', 'First class');
insert into laborcraftrate (laborcode, craft, skilllevel, orgid, defaultcraft, rate) values
  ('WILSON', 'MECH', 'FIRSTCLASS', 'EAGLENA', 1, 32.5);
