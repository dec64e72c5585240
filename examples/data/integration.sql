-- Data for examples.IntegrationUtil: integration properties, a value list, an ALN domain and a labor craft rate.
insert into maxpropvalue (propname, propvalue) values ('mxe.int.globaldir', '/tmp/meaglobal'),
  ('mxe.security.app.session.keylength', '1024');
insert into synonymdomain (domainid, maxvalue, value, description, defaults) values
  ('WOSTATUS', 'APPR', 'APPR', 'Approved', 1), ('WOSTATUS', 'APPR', 'OKAYED', 'Approved by phone', 0),
  ('WOSTATUS', 'WAPPR', 'WAPPR', 'Waiting on approval', 1);
insert into maxdomain (domainid, domaintype, maxtype, length) values ('COLOR', 'ALN', 'UPPER', 10);
insert into alndomain (domainid, value, description) values ('COLOR', 'RED', 'Red'), ('COLOR', 'GREEN', 'Green');
insert into laborcraftrate (laborcode, craft, skilllevel, orgid, defaultcraft, rate) values
  ('JONES', 'ELECT', 'APPRENTICE', 'EAGLENA', 1, 21.375);
