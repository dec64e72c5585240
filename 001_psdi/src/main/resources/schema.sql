-- Tables of the host stand-in (stubs/host), run by MXServer at start. The dictionary first, then the
-- tables the jobs read. YORN attributes are smallint 0/1.

create table maxobject (objectname varchar(30) primary key, classname varchar(256), entityname varchar(30),
  uniquecolumnname varchar(30), siteorgtype integer default 0);
create table maxattribute (objectname varchar(30), attributename varchar(50), classname varchar(256), domainid varchar(30),
  maxtype varchar(10), scale integer, required smallint default 0, primarykeycolseq integer, defaultvalue varchar(256),
  primary key (objectname, attributename));
create table maxrelationship (parent varchar(30), name varchar(50), child varchar(30), whereclause varchar(4000),
  primary key (parent, name));
create table maxservice (servicename varchar(30) primary key, classname varchar(256));
create table maxpropvalue (propname varchar(100) primary key, propvalue varchar(4000));
create table maxmessages (msggroup varchar(30), msgkey varchar(50), value varchar(1000), primary key (msggroup, msgkey));
create table maxdomain (domainid varchar(30) primary key, domaintype varchar(10), maxtype varchar(10), length integer, scale integer);
create table alndomain (alndomainid bigint auto_increment primary key, domainid varchar(30), value varchar(254),
  description varchar(256), siteid varchar(8), orgid varchar(8), valueid varchar(300) generated always as (domainid || '|' || value));
create unique index alndomain_ndx1 on alndomain (domainid, value, siteid, orgid);
create table synonymdomain (synonymdomainid bigint auto_increment primary key, domainid varchar(30), maxvalue varchar(50),
  value varchar(50), description varchar(256), defaults smallint default 0, siteid varchar(8), orgid varchar(8));
create table maxtabledomain (domainid varchar(30) primary key, objectname varchar(30), validtnwhereclause varchar(4000),
  listwhereclause varchar(4000), errorbundle varchar(30), erroraccesskey varchar(50));

create table language (maxlangcode varchar(4) primary key, langname varchar(50), enabled smallint default 1);
create table site (siteid varchar(8) primary key, orgid varchar(8), description varchar(100), active smallint default 1);
create table maxgroup (groupname varchar(30) primary key, startapp varchar(30));
create table groupuser (groupname varchar(30), userid varchar(30), primary key (groupname, userid));
create table maxuser (userid varchar(30) primary key, loginid varchar(50), personid varchar(30), defsite varchar(8),
  querywithsite smallint default 1, screenreader smallint default 0, inactivesites smallint default 0,
  defstoreroom varchar(30), storeroomsite varchar(8), defaultrepairfacility varchar(30), defaultrepairsite varchar(8));
create table person (personuid bigint auto_increment primary key, personid varchar(30) unique, displayname varchar(62),
  firstname varchar(30), lastname varchar(30), title varchar(62), primaryemail varchar(100), primaryphone varchar(30),
  language varchar(4), locale varchar(10), timezone varchar(50), city varchar(36), postalcode varchar(12),
  country varchar(36), stateprovince varchar(36), location varchar(30), shiptoaddress varchar(30), billtoaddress varchar(30),
  locationsite varchar(8), locationorg varchar(8));
create table locations (location varchar(30), siteid varchar(8), description varchar(100), primary key (location, siteid));
create table address (addresscode varchar(30), orgid varchar(8), description varchar(100), primary key (addresscode, orgid));
create table labor (laborcode varchar(30), orgid varchar(8), personid varchar(30), primary key (laborcode, orgid));
create table craft (craft varchar(30), orgid varchar(8), description varchar(100), primary key (craft, orgid));
create table craftskill (craft varchar(30), skilllevel varchar(30), orgid varchar(8), description varchar(100),
  primary key (craft, skilllevel, orgid));
create table laborcraftrate (laborcraftrateid bigint auto_increment primary key, laborcode varchar(30), craft varchar(30), skilllevel varchar(30), orgid varchar(8),
  defaultcraft smallint default 0, rate decimal(10,2));
create unique index laborcraftrate_ndx1 on laborcraftrate (laborcode, craft, skilllevel, orgid);

insert into maxobject (objectname, entityname, uniquecolumnname) values
  ('MAXDOMAIN', 'MAXDOMAIN', null), ('ALNDOMAIN', 'ALNDOMAIN', 'ALNDOMAINID'), ('SYNONYMDOMAIN', 'SYNONYMDOMAIN', 'SYNONYMDOMAINID'),
  ('MAXUSER', 'MAXUSER', null), ('PERSON', 'PERSON', 'PERSONUID'), ('LOCATIONS', 'LOCATIONS', null), ('ADDRESS', 'ADDRESS', null),
  ('LABOR', 'LABOR', null), ('CRAFT', 'CRAFT', null), ('CRAFTSKILL', 'CRAFTSKILL', null), ('LABORCRAFTRATE', 'LABORCRAFTRATE', 'LABORCRAFTRATEID'),
  ('SITE', 'SITE', null);
insert into maxrelationship (parent, name, child, whereclause) values
  ('MAXDOMAIN', 'ALNDOMAINVALUE', 'ALNDOMAIN', 'domainid=:domainid'),
  ('MAXUSER', 'PERSON', 'PERSON', 'personid=:personid'),
  ('PERSON', 'LABOR', 'LABOR', 'personid=:personid'),
  ('PERSON', 'LOCATION', 'LOCATIONS', 'location=:location and siteid=:locationsite'),
  ('PERSON', 'SHIPTOADDRESS', 'ADDRESS', 'addresscode=:shiptoaddress and orgid=:locationorg'),
  ('PERSON', 'BILLTOADDRESS', 'ADDRESS', 'addresscode=:billtoaddress and orgid=:locationorg'),
  ('LABOR', 'LABORCRAFTRATEDEFAULT', 'LABORCRAFTRATE', 'laborcode=:laborcode and orgid=:orgid and defaultcraft=1'),
  ('LABORCRAFTRATE', 'CRAFT', 'CRAFT', 'craft=:craft and orgid=:orgid'),
  ('LABORCRAFTRATE', 'CRAFTSKILL', 'CRAFTSKILL', 'craft=:craft and skilllevel=:skilllevel and orgid=:orgid');
insert into maxservice (servicename, classname) values ('SECURITY', 'psdi.security.SecurityService');
insert into maxpropvalue (propname, propvalue) values ('webclient.richtext.sanitize', '1'),
  ('mxe.baselang', 'EN'), ('mxe.basecalendar', 'gregorian'), ('mxe.basecurrency', 'USD');
insert into maxmessages (msggroup, msgkey, value) values
  ('system', 'invalidsite', 'Site {0} is not a valid site.'),
  ('system', 'LangDisabled', 'Language {0} is not enabled.'),
  ('system', 'applicationsessionkeys01', 'The application session keys are given only to the access token provider.'),
  ('system', 'applicationsessionkeys02', 'No signed session data was given.'),
  ('system', 'applicationsessionkeys03', 'The application session keys are not initialized.'),
  ('system', 'applicationsessionkeys04', 'The signature of session data {0} is not valid.');
insert into language (maxlangcode, langname) values ('EN', 'English');
insert into maxuser (userid, loginid) values ('SYSTEM', 'system');

-- purchasing and budgets
create table po (poid bigint auto_increment primary key, ponum varchar(20), siteid varchar(8), orgid varchar(8),
  status varchar(20), internal smallint default 0, exchangerate decimal(15,7), exchangerate2 decimal(15,7),
  pretaxtotal decimal(15,2), totalcost decimal(15,2), receipts varchar(20), description varchar(100));
create table poline (polineid bigint auto_increment primary key, ponum varchar(20), polinenum int, siteid varchar(8),
  orgid varchar(8), linetype varchar(15), itemnum varchar(30), storeloc varchar(12), orderqty decimal(15,2),
  unitcost decimal(15,4), linecost decimal(15,2), linecost2 decimal(15,2), loadedcost decimal(15,2),
  proratecost decimal(15,2) default 0, conversion decimal(15,4) default 1, receivedqty decimal(15,2) default 0,
  receivedtotalcost decimal(15,2) default 0, receiptscomplete smallint default 0, receipttolerance decimal(15,2),
  receipttolqty decimal(15,2), receipttolamt decimal(15,2));
create table pocost (pocostid bigint auto_increment primary key, ponum varchar(20), polinenum int, siteid varchar(8),
  costlinenum int, percentage decimal(15,2), quantity decimal(15,2), linecost decimal(15,2), loadedcost decimal(15,2));
create table matrectrans (matrectransid bigint auto_increment primary key, ponum varchar(20), polinenum int,
  positeid varchar(8), belongsto varchar(20), status varchar(20), tostoreloc varchar(12), issue smallint default 0,
  quantity decimal(15,2));
create table servrectrans (servrectransid bigint auto_increment primary key, ponum varchar(20), polinenum int,
  positeid varchar(8), belongsto varchar(20), status varchar(20), quantity decimal(15,2), linecost decimal(15,2));
create table itemorginfo (itemorginfoid bigint auto_increment primary key, itemnum varchar(30), orgid varchar(8),
  receipttolerance decimal(15,2));
create table invvendor (invvendorid bigint auto_increment primary key, itemnum varchar(30), orgid varchar(8),
  vendor varchar(12), receipttolerance decimal(15,2));
create table budget (budgetid bigint auto_increment primary key, budgetnum varchar(20), orgid varchar(8),
  siteid varchar(8), status varchar(20), description varchar(100));
create table budgetline (budgetlineid bigint auto_increment primary key, budgetnum varchar(20), orgid varchar(8),
  siteid varchar(8), budgetcode varchar(30), amount decimal(15,2));
create table budgetanalysisaxis (budgetanalysisaxisid bigint auto_increment primary key,
  budgetanalysisaxisnum varchar(20), objectname varchar(30), attributename varchar(30), descattributename varchar(30));
create table budgetanalysisaxisnumber (budgetanalysisaxisnumberid bigint auto_increment primary key,
  budgetnum varchar(20), orgid varchar(8), siteid varchar(8), sequence int, budgetanalysisaxisnum varchar(20),
  condition varchar(250));
create table budgetflag (budgetflagid bigint auto_increment primary key, budgetid bigint,
  transactionobject varchar(30), transactionid bigint, transactionrowstamp varchar(40),
  transactionamount decimal(15,2) default 0, budgetruleid bigint, budgetlineid bigint);
insert into maxobject (objectname, classname, entityname, uniquecolumnname) values
  ('PO', 'psdi.app.po.POSet', 'PO', 'POID'), ('POLINE', 'psdi.app.po.POLineSet', 'POLINE', 'POLINEID'),
  ('POCOST', null, 'POCOST', 'POCOSTID'), ('MATRECTRANS', null, 'MATRECTRANS', 'MATRECTRANSID'),
  ('SERVRECTRANS', null, 'SERVRECTRANS', 'SERVRECTRANSID'), ('ITEMORGINFO', null, 'ITEMORGINFO', 'ITEMORGINFOID'),
  ('INVVENDOR', null, 'INVVENDOR', 'INVVENDORID'), ('BUDGET', 'psdi.app.po.BudgetSet', 'BUDGET', 'BUDGETID'),
  ('BUDGETLINE', null, 'BUDGETLINE', 'BUDGETLINEID'),
  ('BUDGETANALYSISAXIS', 'psdi.app.po.BudgetAnalysisAxisSet', 'BUDGETANALYSISAXIS', 'BUDGETANALYSISAXISID'),
  ('BUDGETANALYSISAXISNUMBER', 'psdi.app.po.BudgetAnalysisAxisNumberSet', 'BUDGETANALYSISAXISNUMBER', 'BUDGETANALYSISAXISNUMBERID'),
  ('BUDGETFLAG', 'psdi.app.po.BudgetFlagSet', 'BUDGETFLAG', 'BUDGETFLAGID');
insert into maxattribute (objectname, attributename, classname) values
  ('POLINE', 'ORDERQTY', 'psdi.app.common.purchasing.FldPurOrderQty'),
  ('POLINE', 'LINECOST', 'psdi.app.common.purchasing.FldPurLineCost');
insert into maxrelationship (parent, name, child, whereclause) values
  ('PO', 'POLINE', 'POLINE', 'ponum=:ponum and siteid=:siteid'),
  ('POLINE', 'POCOST', 'POCOST', 'ponum=:ponum and polinenum=:polinenum and siteid=:siteid'),
  ('POLINE', 'MATRECTRANS', 'MATRECTRANS', 'ponum=:ponum and polinenum=:polinenum and positeid=:siteid'),
  ('POLINE', 'SERVRECTRANS', 'SERVRECTRANS', 'ponum=:ponum and polinenum=:polinenum and positeid=:siteid'),
  ('POLINE', 'ITEMORGINFO', 'ITEMORGINFO', 'itemnum=:itemnum and orgid=:orgid'),
  ('POLINE', 'INVVENDOR', 'INVVENDOR', 'itemnum=:itemnum and orgid=:orgid'),
  ('BUDGET', 'BUDGETLINE', 'BUDGETLINE', 'budgetnum=:budgetnum and orgid=:orgid and siteid=:siteid'),
  ('BUDGET', 'BUDGETANALYSISAXISNUMBER', 'BUDGETANALYSISAXISNUMBER', 'budgetnum=:budgetnum and orgid=:orgid and siteid=:siteid'),
  ('BUDGET', 'BUDGETFLAG', 'BUDGETFLAG', 'budgetid=:budgetid'),
  ('BUDGETANALYSISAXISNUMBER', 'BUDGETANALYSISAXIS', 'BUDGETANALYSISAXIS', 'budgetanalysisaxisnum=:budgetanalysisaxisnum');
insert into synonymdomain (domainid, maxvalue, value, defaults) values
  ('LINETYPE', 'ITEM', 'ITEM', 1), ('LINETYPE', 'MATERIAL', 'MATERIAL', 1), ('LINETYPE', 'SERVICE', 'SERVICE', 1),
  ('LINETYPE', 'STDSERVICE', 'STDSERVICE', 1), ('RECEIPTSTATUS', 'COMP', 'COMP', 1), ('POSTATUS', 'WAPPR', 'WAPPR', 1),
  ('POSTATUS', 'APPR', 'APPR', 1), ('POSTATUS', 'PNDREV', 'PNDREV', 1), ('POSTATUS', 'CLOSE', 'CLOSE', 1),
  ('BUDGETSTATUS', 'DRAFT', 'DRAFT', 1), ('BUDGETSTATUS', 'WAPPR', 'WAPPR', 1), ('BUDGETSTATUS', 'CLOSED', 'CLOSED', 1);
insert into maxmessages (msggroup, msgkey, value) values
  ('po', 'qtycannotlessthanreceived', 'The quantity ordered cannot be less than the quantity received.'),
  ('po', 'qtycannotlessthanreceivedPND', 'Quantity {0} is less than the {1} received on PO {2}; the line keeps its values.'),
  ('po', 'costcannotlessthanreceived', 'The line cost cannot be less than the {0} received.'),
  ('budget', 'cannotDeleteAxisNumber', 'An analysis axis number of a budget waiting for approval or closed cannot be deleted.');

-- measure points, inventory tolerance, table-domain values, template meters, IoT configuration
create table if not exists jobplan (jobplanid bigint auto_increment primary key, jpnum varchar(30));
alter table jobplan add column if not exists siteid varchar(8);
alter table jobplan add column if not exists orgid varchar(8);
alter table jobplan add column if not exists status varchar(20);
alter table jobplan add column if not exists priority int;
create table if not exists pm (pmuid bigint auto_increment primary key, pmnum varchar(30));
alter table pm add column if not exists siteid varchar(8);
alter table pm add column if not exists orgid varchar(8);
alter table pm add column if not exists assetnum varchar(30);
alter table pm add column if not exists location varchar(30);
alter table pm add column if not exists status varchar(20);
alter table pm add column if not exists priority int;
create table measurepoint (measurepointid bigint auto_increment primary key, pointnum varchar(30), assetnum varchar(30),
  location varchar(30), siteid varchar(8), orgid varchar(8), uljpnum varchar(30), ulpmnum varchar(30), ulpriority int,
  lljpnum varchar(30), llpmnum varchar(30), llpriority int);
create table charpointaction (charpointactionid bigint auto_increment primary key, pointnum varchar(30), assetnum varchar(30),
  location varchar(30), siteid varchar(8), orgid varchar(8), jpnum varchar(30), pmnum varchar(30), priority int);
create table if not exists assetattribute (assetattributeid bigint auto_increment primary key, assetattrid varchar(20));
alter table assetattribute add column if not exists domainid varchar(30);
alter table assetattribute add column if not exists datatype varchar(8);
alter table assetattribute add column if not exists siteid varchar(8);
alter table assetattribute add column if not exists orgid varchar(8);
create table if not exists tktemplate (templateid varchar(10) primary key, status varchar(20), class varchar(16));
create table if not exists tktemplatespec (tktemplatespecid bigint auto_increment primary key, templateid varchar(10),
  assetattrid varchar(20));
create table if not exists classspec (classspecid bigint primary key, assetattributeid bigint);
create table if not exists classspecusewith (classspecusewithid bigint auto_increment primary key, classspecid bigint,
  objectname varchar(30));
create table if not exists pluscttemplate (templateid varchar(20) primary key, description varchar(100));
create table if not exists plusctpmeter (plusctpmeterid bigint auto_increment primary key, templateid varchar(20),
  metername varchar(30));
create table if not exists crontaskinstance (crontaskinstanceid bigint auto_increment primary key, crontaskname varchar(80),
  instancename varchar(80), schedule varchar(100), active smallint default 0);
create table if not exists maxextifacein (maxextifaceinid bigint auto_increment primary key, ifacename varchar(30),
  extsysname varchar(30));
create table iotfdevicetypecfg (devicetype varchar(50) primary key, msgschema varchar(4000), instancename varchar(80),
  addinstance smallint default 0, schedule varchar(100), active smallint default 0, grouplevel varchar(30),
  aggregatelevel varchar(30), extsysname varchar(30), ifacename varchar(30));
create table iotfdevicemap (iotfdevicemapid bigint auto_increment primary key, devicetype varchar(50), property varchar(254),
  attribute varchar(50));
merge into maxobject (objectname, entityname, uniquecolumnname) key (objectname) values
  ('JOBPLAN', 'JOBPLAN', 'JOBPLANID'), ('PM', 'PM', 'PMUID'), ('MEASUREPOINT', 'MEASUREPOINT', 'MEASUREPOINTID'),
  ('CHARPOINTACTION', 'CHARPOINTACTION', 'CHARPOINTACTIONID'), ('MAXVARINPUT', null, null),
  ('PLUSCTTEMPLATE', 'PLUSCTTEMPLATE', null), ('PLUSCTPMETER', 'PLUSCTPMETER', 'PLUSCTPMETERID'),
  ('PLUSCDASSETDATA', null, null), ('PLUSCPREGENASSET', null, null),
  ('CRONTASKINSTANCE', 'CRONTASKINSTANCE', 'CRONTASKINSTANCEID'), ('MAXEXTIFACEIN', 'MAXEXTIFACEIN', 'MAXEXTIFACEINID'),
  ('IOTFDEVICETYPECFG', 'IOTFDEVICETYPECFG', null), ('IOTFDEVICEMAP', 'IOTFDEVICEMAP', 'IOTFDEVICEMAPID'),
  ('IOTFEDDMAPNP', null, null);
merge into maxobject (objectname, classname, entityname) key (objectname) values
  ('MAXTABLEDOMAINVAL', 'psdi.app.system.virtual.MaxTableDomainValSet', null);
merge into maxattribute (objectname, attributename, classname, domainid, maxtype) key (objectname, attributename) values
  ('MEASUREPOINT', 'ULJPNUM', 'psdi.app.measurement.FldMeasurePointJPNum', null, null),
  ('MEASUREPOINT', 'LLJPNUM', 'psdi.app.measurement.FldMeasurePointJPNum', null, null),
  ('MEASUREPOINT', 'ULPMNUM', 'psdi.app.measurement.FldMeasurePointPMNum', null, null),
  ('MEASUREPOINT', 'LLPMNUM', 'psdi.app.measurement.FldMeasurePointPMNum', null, null),
  ('CHARPOINTACTION', 'JPNUM', 'psdi.app.measurement.FldCharPointActionJPNum', null, null),
  ('CHARPOINTACTION', 'PMNUM', 'psdi.app.measurement.FldCharPointActionPMNum', null, null),
  ('MAXVARINPUT', 'INVTOLERANCE', 'psdi.app.system.virtual.FldMaxVarInputInvTOL', null, 'DECIMAL'),
  ('MAXTABLEDOMAINVAL', 'DOMAINID', null, null, 'UPPER'), ('MAXTABLEDOMAINVAL', 'OBJECTNAME', null, null, 'UPPER'),
  ('MAXTABLEDOMAINVAL', 'VALUE', null, null, 'ALN'), ('MAXTABLEDOMAINVAL', 'DESCRIPTION', null, null, 'ALN'),
  ('MAXTABLEDOMAINVAL', 'ITEMSETID', null, null, 'UPPER'), ('MAXTABLEDOMAINVAL', 'ORGID', null, null, 'UPPER'),
  ('MAXTABLEDOMAINVAL', 'SITEID', null, null, 'UPPER'),
  ('PLUSCDASSETDATA', 'TEMPLATEID', null, null, 'UPPER'),
  ('PLUSCDASSETDATA', 'METERSTARTDATE', 'psdi.plusc.app.plusctmplt.virtual.PlusCFldMeterStartDate', null, 'DATETIME'),
  ('PLUSCPREGENASSET', 'TEMPLATEID', null, null, 'UPPER'), ('PLUSCPREGENASSET', 'ASSETNUM', null, null, 'UPPER'),
  ('PLUSCPREGENASSET', 'METERSTARTDATE', 'psdi.plusc.app.plusctmplt.virtual.PlusCFldMeterStartDate', null, 'DATETIME'),
  ('IOTFDEVICETYPECFG', 'INSTANCENAME', 'com.ibm.tivoli.maximo.iotf.FldCronTaskInstance', null, null),
  ('IOTFDEVICETYPECFG', 'GROUPLEVEL', 'com.ibm.tivoli.maximo.iotf.FldGroupLevel', null, null),
  ('IOTFDEVICETYPECFG', 'IFACENAME', 'com.ibm.tivoli.maximo.iotf.FldIfaceName', null, null),
  ('IOTFDEVICEMAP', 'PROPERTY', 'com.ibm.tivoli.maximo.iotf.FldIoTMappingProperty', null, null),
  ('IOTFEDDMAPNP', 'PROPERTY', null, null, 'ALN');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('PLUSCTTEMPLATE', 'PLUSCDASSETDATA', 'PLUSCDASSETDATA', 'templateid=:templateid'),
  ('PLUSCDASSETDATA', 'PLUSCPREGENASSET', 'PLUSCPREGENASSET', 'templateid=:templateid'),
  ('IOTFDEVICETYPECFG', 'IOTFDEVICEMAP', 'IOTFDEVICEMAP', 'devicetype=:devicetype');
merge into maxdomain (domainid, domaintype, maxtype, length) key (domainid) values
  ('GROUPLEVEL', 'ALN', 'ALN', 30), ('AGGREGATELEVEL', 'ALN', 'ALN', 30);
merge into alndomain (domainid, value, description) key (domainid, value) values
  ('GROUPLEVEL', 'HOUR', 'Hourly'), ('GROUPLEVEL', 'DAY', 'Daily'),
  ('AGGREGATELEVEL', 'AGGREGATED', 'Aggregated readings'), ('AGGREGATELEVEL', 'ALLREADINGS', 'All readings');
merge into synonymdomain (domainid, maxvalue, value, defaults) key (domainid, value) values
  ('PMSTATUS', 'ACTIVE', 'ACTIVE', 1), ('PMSTATUS', 'INACTIVE', 'INACTIVE', 1),
  ('JOBPLANSTATUS', 'ACTIVE', 'ACTIVE', 1), ('DATATYPE', 'MAXTABLE', 'TABLE', 1), ('DATATYPE', 'ALN', 'ALN', 1),
  ('TEMPLATESTATUS', 'ACTIVE', 'ACTIVE', 1), ('TEMPLATESTATUS', 'INACTIVE', 'INACTIVE', 1), ('TKCLASS', 'SR', 'SR', 1),
  ('TKCLASS', 'INCIDENT', 'INCIDENT', 1);
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('system', 'notvalid', '{0} is not a valid value for {1}.'), ('system', 'readonly', '{0} of {1} is read-only.'),
  ('measurement', 'AssetOrLocRequired', 'The point needs an asset or a location before a PM can be chosen.'),
  ('measurement', 'BadPMforMeasurePoint', 'PM {0} is not an active PM of asset {1}.'),
  ('measurement', 'BadLocPMforMeasurePoint', 'PM {0} is not an active PM of location {1}.'),
  ('countbook', 'invtolerance', 'The inventory tolerance must be a percentage from 0 to 100.'),
  ('plustasset', 'nofuturestartdate', 'The meter start date cannot be in the future.'),
  ('system', 'crontaskmanager01', 'The cron task instance already exists.'),
  ('iotf', 'crontaskexists', 'The historian cron task has no instance {0}.'),
  ('iotf', 'invalidproperty', 'The message schema of the device type has no property {0}.'),
  ('iotf', 'invalidschema', 'The message schema of the device type is not JSON: {0}');
-- attribute launch-point scripts and GraphQL group-by
create table if not exists autoscript (autoscript varchar(30) primary key, scriptlanguage varchar(20), source varchar(32000));
create table if not exists scriptlaunchpoint (launchpointname varchar(30) primary key, autoscript varchar(30),
  objectname varchar(30), attributename varchar(50), active smallint default 1, initvalue smallint default 0,
  initaccess smallint default 0, validate smallint default 0, action smallint default 0, retrievelist smallint default 0);
create table if not exists workrequest (workrequestid bigint auto_increment primary key, reqnum varchar(20),
  siteid varchar(8), status varchar(20), priority integer, worktype varchar(5), location varchar(30), description varchar(100));
create table if not exists workorder (workorderid bigint auto_increment primary key, wonum varchar(20), siteid varchar(8));
alter table workorder add column if not exists status varchar(20);
alter table workorder add column if not exists worktype varchar(5);
alter table workorder add column if not exists actlabcost decimal(15,2);
alter table workorder add column if not exists reportdate timestamp;
create table if not exists maxintobject (intobjectname varchar(30) primary key);
alter table maxintobject add column if not exists restrictwhere varchar(4000);
create table if not exists maxintobjdetail (intobjectname varchar(30), objectname varchar(30), parentobjname varchar(30),
  primary key (intobjectname, objectname));
merge into maxobject (objectname, entityname, uniquecolumnname) key (objectname) values
  ('WORKREQUEST', 'WORKREQUEST', 'WORKREQUESTID'), ('WORKORDER', 'WORKORDER', 'WORKORDERID');
merge into maxintobject (intobjectname) key (intobjectname) values ('MXAPIWO');
merge into maxintobjdetail (intobjectname, objectname, parentobjname) key (intobjectname, objectname) values
  ('MXAPIWO', 'WORKORDER', null);
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('script', 'scripterror', 'Script {0}: {1}'),
  ('script', 'noscript', 'There is no script {0}.'),
  ('script', 'nolanguage', 'There is no engine for language {0} of script {1}.'),
  ('system', 'notvalid', '{0} is not a valid value for {1}.'),
  ('system', 'readonly', '{0} of {1} is read-only.'),
  ('system', 'null', '{0} of {1} is required.'),
  ('oslc', 'noos', 'There is no object structure {0}.'),
  ('oslc', 'invalidattr', '{0} is not an attribute of {1}.'),
  ('oslc', 'invalidquery', 'The query {0} cannot be read.');
-- labor transactions and labor craft rates
alter table labor add column if not exists status varchar(20);
alter table labor add column if not exists controlacc varchar(30);
alter table laborcraftrate add column if not exists vendor varchar(12);
alter table laborcraftrate add column if not exists contractnum varchar(20);
alter table laborcraftrate add column if not exists controlacc varchar(30);
create table labtrans (labtransid bigint auto_increment primary key, laborcode varchar(30), craft varchar(30),
  skilllevel varchar(30), vendor varchar(12), contractnum varchar(20), revisionnum int, orgid varchar(8), siteid varchar(8),
  refwo varchar(20), outside smallint default 0, payrate decimal(10,2), regularhrs decimal(15,2),
  premiumpaycode varchar(8), premiumpayhours decimal(15,2), premiumpayrate decimal(10,2), premiumpayratetype varchar(20),
  linecost decimal(15,2), genapprservreceipt smallint default 0, gldebitacct varchar(30), glcreditacct varchar(30));
create table premiumpay (premiumpayid bigint auto_increment primary key, premiumpaycode varchar(8), orgid varchar(8),
  defaultrate decimal(10,2), defaultratetype varchar(20));
create table ppcraftrate (ppcraftrateid bigint auto_increment primary key, craft varchar(30), orgid varchar(8),
  premiumpaycode varchar(8), rate decimal(10,2), ratetype varchar(20), inherit smallint default 0);
create table pplaborrate (pplaborrateid bigint auto_increment primary key, laborcode varchar(30), craft varchar(30),
  orgid varchar(8), premiumpaycode varchar(8), rate decimal(10,2));
create table if not exists contract (contractid bigint auto_increment primary key, contractnum varchar(20), orgid varchar(8));
alter table contract add column if not exists revisionnum int;
alter table contract add column if not exists currencycode varchar(8);
alter table contract add column if not exists historyflag smallint default 0;
create table if not exists workorder (workorderid bigint auto_increment primary key, wonum varchar(20), siteid varchar(8));
alter table workorder add column if not exists glaccount varchar(30);
alter table workorder add column if not exists actlabhrs decimal(15,2) default 0;
alter table workorder add column if not exists actlabcost decimal(15,2) default 0;
create table if not exists exchange (exchangeid bigint auto_increment primary key, currencycode varchar(8),
  currencycodeto varchar(8), exchangerate decimal(15,7), activedate timestamp, expiredate timestamp, orgid varchar(8));
create table if not exists maxvars (varname varchar(30), varvalue varchar(100), orgid varchar(8), siteid varchar(8));
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('LABORCRAFTRATE', 'psdi.app.labor.LaborCraftRateSet', 'LABORCRAFTRATE', 'LABORCRAFTRATEID'),
  ('LABTRANS', 'psdi.app.labor.LabTransSet', 'LABTRANS', 'LABTRANSID'), ('PREMIUMPAY', null, 'PREMIUMPAY', 'PREMIUMPAYID'),
  ('PPCRAFTRATE', null, 'PPCRAFTRATE', 'PPCRAFTRATEID'), ('PPLABORRATE', null, 'PPLABORRATE', 'PPLABORRATEID'),
  ('CONTRACT', null, 'CONTRACT', 'CONTRACTID');
-- the work order's own set class, when another block names one, stays
insert into maxobject (objectname, entityname, uniquecolumnname)
  select 'WORKORDER', 'WORKORDER', 'WORKORDERID' where not exists (select 1 from maxobject where objectname='WORKORDER');
merge into maxattribute (objectname, attributename, classname) key (objectname, attributename) values
  ('LABORCRAFTRATE', 'LABORCODE', 'psdi.app.labor.FldLaborCraftRateLaborcode'),
  ('LABTRANS', 'LABORCODE', 'psdi.app.labor.FldLabTransLaborcode'), ('LABTRANS', 'CRAFT', 'psdi.app.labor.FldLabTransCraft');
merge into maxattribute (objectname, attributename, classname, domainid) key (objectname, attributename) values
  ('LABTRANS', 'PREMIUMPAYCODE', 'psdi.app.labor.FldLabTransPremiumPayCode', 'PPCRAFTRATE');
merge into maxtabledomain (domainid, objectname, validtnwhereclause, errorbundle, erroraccesskey) key (domainid) values
  ('PPCRAFTRATE', 'PPCRAFTRATE', 'premiumpaycode=:premiumpaycode and craft=:craft and orgid=:orgid', 'labor', 'invalidpremiumcode');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('LABORCRAFTRATE', 'LABOR', 'LABOR', 'laborcode=:laborcode and orgid=:orgid'),
  ('LABTRANS', 'LABOR', 'LABOR', 'laborcode=:laborcode and orgid=:orgid'),
  ('LABTRANS', 'CRAFT', 'CRAFT', 'craft=:craft and orgid=:orgid');
merge into maxservice (servicename, classname) key (servicename) values
  ('MAXVARS', 'psdi.server.MaxVarService'), ('CURRENCY', 'psdi.app.currency.CurrencyService');
insert into synonymdomain (domainid, maxvalue, value, defaults)
  select 'LABORSTATUS', 'ACTIVE', 'ACTIVE', 1 where not exists (select 1 from synonymdomain where domainid='LABORSTATUS' and value='ACTIVE');
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('labrep', 'invalidlaborcode', 'Labor {0} is not a valid labor code.'),
  ('labrep', 'invalidcraft', 'Craft {0} is not a valid craft.'),
  ('labrep', 'craftmismatch', 'The labor, craft, skill level, vendor and contract entered match no labor craft rate.'),
  ('labrep', 'invalidvendor', 'Labor {1} works for vendor {0} at none of its rates.'),
  ('labrep', 'reqdcraft', 'Enter a craft before a premium pay code.'),
  ('labor', 'invalidpremiumcode', 'The premium pay code is not valid for the craft of the transaction.'),
  ('labor', 'LaborNotExist', 'Labor {0} does not exist in this organization.'),
  ('currency', 'noexchangerate', 'No exchange rate from {0} to {1}.');

-- work orders: parent and tasks, hazard precautions, work plans, related records, storeroom reorder source
create table if not exists workorder (workorderid bigint auto_increment primary key);
alter table workorder add column if not exists wonum varchar(25);
alter table workorder add column if not exists siteid varchar(8);
alter table workorder add column if not exists orgid varchar(8);
alter table workorder add column if not exists description varchar(100);
alter table workorder add column if not exists woclass varchar(16);
alter table workorder add column if not exists parent varchar(25);
alter table workorder add column if not exists istask smallint default 0;
alter table workorder add column if not exists taskid int;
alter table workorder add column if not exists historyflag smallint default 0;
alter table workorder add column if not exists estservcost decimal(15,2) default 0;
create table if not exists wplabor (wplaborid bigint auto_increment primary key);
alter table wplabor add column if not exists wonum varchar(25);
alter table wplabor add column if not exists siteid varchar(8);
alter table wplabor add column if not exists orgid varchar(8);
alter table wplabor add column if not exists laborcode varchar(30);
alter table wplabor add column if not exists craft varchar(30);
alter table wplabor add column if not exists skilllevel varchar(30);
alter table wplabor add column if not exists vendor varchar(12);
alter table wplabor add column if not exists contractnum varchar(20);
alter table wplabor add column if not exists quantity decimal(15,2);
alter table wplabor add column if not exists rate decimal(10,2);
alter table wplabor add column if not exists displayrate decimal(10,2);
alter table wplabor add column if not exists ratehaschanged smallint default 0;
alter table wplabor add column if not exists outside smallint default 0;
alter table wplabor add column if not exists amcrew varchar(30);
alter table wplabor add column if not exists amcrewtype varchar(30);
create table if not exists assignment (assignmentid bigint auto_increment primary key);
alter table assignment add column if not exists wplaborid bigint;
alter table assignment add column if not exists wonum varchar(25);
alter table assignment add column if not exists siteid varchar(8);
alter table assignment add column if not exists laborcode varchar(30);
create table if not exists wpmaterial (wpitemid bigint auto_increment primary key);
alter table wpmaterial add column if not exists wonum varchar(25);
alter table wpmaterial add column if not exists siteid varchar(8);
alter table wpmaterial add column if not exists itemnum varchar(30);
alter table wpmaterial add column if not exists itemsetid varchar(8);
alter table wpmaterial add column if not exists orgid varchar(8);
alter table wpmaterial add column if not exists itemqty decimal(15,2);
alter table wpmaterial add column if not exists unitcost decimal(15,4);
alter table wpmaterial add column if not exists linecost decimal(15,2);
create table if not exists matusetrans (matusetransid bigint auto_increment primary key);
alter table matusetrans add column if not exists refwo varchar(25);
alter table matusetrans add column if not exists siteid varchar(8);
alter table matusetrans add column if not exists itemnum varchar(30);
alter table matusetrans add column if not exists wpitemid bigint;
alter table matusetrans add column if not exists issuetype varchar(20);
alter table matusetrans add column if not exists quantity decimal(15,2);
create table if not exists wpservice (wpserviceid bigint auto_increment primary key);
alter table wpservice add column if not exists wonum varchar(25);
alter table wpservice add column if not exists siteid varchar(8);
alter table wpservice add column if not exists description varchar(100);
alter table wpservice add column if not exists itemqty decimal(15,2);
alter table wpservice add column if not exists unitcost decimal(15,4);
alter table wpservice add column if not exists linecost decimal(15,2);
create table if not exists precaution (precautionid varchar(12), siteid varchar(8), description varchar(100),
  primary key (precautionid, siteid));
create table if not exists woprecaution (woprecautionid bigint auto_increment primary key, wonum varchar(25), siteid varchar(8),
  precautionid varchar(12), wosafetydatasource varchar(12), description varchar(100));
create table if not exists wohazard (wohazardid bigint auto_increment primary key, wonum varchar(25), siteid varchar(8),
  hazardid varchar(12), wosafetydatasource varchar(12), description varchar(100));
create table if not exists wohazardprec (wohazardprecid bigint auto_increment primary key, wonum varchar(25), siteid varchar(8),
  hazardid varchar(12), precautionid varchar(12), wosafetydatasource varchar(12), description varchar(100));
create table if not exists relatedrecord (relatedrecordid bigint auto_increment primary key, recordkey varchar(25),
  class varchar(16), siteid varchar(8), orgid varchar(8), relatedreckey varchar(25), relatedrecclass varchar(16),
  relatedrecsiteid varchar(8), relatedrecorgid varchar(8), relatedrecwonum varchar(25), relatedrecwoclass varchar(16),
  relatetype varchar(20));
alter table locations add column if not exists locationsid bigint auto_increment;
alter table locations add column if not exists type varchar(16);
create table if not exists locauth (locauthid bigint auto_increment primary key, groupname varchar(30), location varchar(30),
  siteid varchar(8));
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('WORKORDER', 'psdi.app.workorder.WOSet', 'WORKORDER', 'WORKORDERID'),
  ('WPLABOR', 'psdi.app.workorder.WPLaborSet', 'WPLABOR', 'WPLABORID'), ('ASSIGNMENT', null, 'ASSIGNMENT', 'ASSIGNMENTID'),
  ('WPMATERIAL', null, 'WPMATERIAL', 'WPITEMID'), ('MATUSETRANS', null, 'MATUSETRANS', 'MATUSETRANSID'),
  ('WPSERVICE', 'psdi.app.workorder.WPServiceSet', 'WPSERVICE', 'WPSERVICEID'), ('PRECAUTION', null, 'PRECAUTION', null),
  ('WOPRECAUTION', null, 'WOPRECAUTION', 'WOPRECAUTIONID'), ('WOHAZARD', null, 'WOHAZARD', 'WOHAZARDID'),
  ('WOHAZARDPREC', 'psdi.app.workorder.WoHazardPrecSet', 'WOHAZARDPREC', 'WOHAZARDPRECID'),
  ('RELATEDRECORD', 'psdi.app.ticket.RelatedRecordSet', 'RELATEDRECORD', 'RELATEDRECORDID'),
  ('LOCATIONS', 'psdi.app.location.LocationSet', 'LOCATIONS', null), ('LOCREORDER', null, null, null);
merge into maxattribute (objectname, attributename, classname, maxtype) key (objectname, attributename) values
  ('WORKORDER', 'PARENT', 'psdi.app.workorder.FldWOParent', null),
  ('WOHAZARDPREC', 'PRECAUTIONID', 'psdi.app.workorder.FldWoHazardPrecPrecautionId', null),
  ('WPLABOR', 'LABORCODE', 'psdi.app.workorder.FldWpLaborCode', null),
  ('WPMATERIAL', 'ITEMQTY', 'psdi.app.workorder.FldWpMatQty', null),
  ('WPSERVICE', 'LINECOST', 'psdi.app.workorder.FldWpSerLineCost', null),
  ('RELATEDRECORD', 'RELATEDRECWONUM', 'psdi.app.ticket.FldRelatedRecWonum', null),
  ('LOCREORDER', 'SITEID', null, 'UPPER'), ('LOCREORDER', 'REORDFROMSTORESITEID', null, 'UPPER'),
  ('LOCREORDER', 'REORDFROMSTORE', 'psdi.app.location.virtual.FldLocationReorderFromStore', 'UPPER');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('WORKORDER', 'PARENT', 'WORKORDER', 'wonum=:parent and siteid=:siteid'),
  ('WORKORDER', 'WPLABOR', 'WPLABOR', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'WPMATERIAL', 'WPMATERIAL', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'WPSERVICE', 'WPSERVICE', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'WOHAZARD', 'WOHAZARD', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'RELATEDRECORD', 'RELATEDRECORD', 'recordkey=:wonum and class=:woclass and siteid=:siteid and orgid=:orgid'),
  ('WOHAZARD', 'WOHAZARDPREC', 'WOHAZARDPREC',
    'wonum=:wonum and siteid=:siteid and hazardid=:hazardid and wosafetydatasource=:wosafetydatasource'),
  ('WPLABOR', 'ASSIGNMENT', 'ASSIGNMENT', 'wplaborid=:wplaborid'),
  ('WPLABOR', 'LABORCRAFTRATEDEFAULT', 'LABORCRAFTRATE', 'laborcode=:laborcode and orgid=:orgid and defaultcraft=1'),
  ('WPMATERIAL', 'MATUSETRANS', 'MATUSETRANS', 'refwo=:wonum and itemnum=:itemnum and siteid=:siteid'),
  ('LOCATIONS', 'LOCREORDER', 'LOCREORDER', 'siteid=:siteid'),
  ('LOCREORDER', 'LOCATIONS_REORDERFROMSTORE', 'LOCATIONS', 'location=:reordfromstore and siteid=:reordfromstoresiteid'),
  ('LOCREORDER', 'CROSSSITEINVENTORY_NOHOLDING', 'LOCATIONS',
    'type not in (select value from synonymdomain where domainid=''LOCTYPE'' and maxvalue=''HOLDING'')');
merge into synonymdomain (domainid, maxvalue, value, defaults) key (domainid, value) values
  ('WOCLASS', 'WORKORDER', 'WORKORDER', 1), ('WOCLASS', 'ACTIVITY', 'ACTIVITY', 1), ('WOCLASS', 'CHANGE', 'CHANGE', 1),
  ('WOCLASS', 'RELEASE', 'RELEASE', 1), ('LOCTYPE', 'STOREROOM', 'STOREROOM', 1), ('LOCTYPE', 'OPERATING', 'OPERATING', 1),
  ('LOCTYPE', 'HOLDING', 'HOLDING', 1), ('LABORSTATUS', 'ACTIVE', 'ACTIVE', 1), ('ISSUETYP', 'ISSUE', 'ISSUE', 1),
  ('ISSUETYP', 'RETURN', 'RETURN', 1);
merge into maxpropvalue (propname, propvalue) key (propname) values ('mxe.app.wpmaterial.enablenetnegativeqty', '0');
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('system', 'notvalid', '{0} is not a valid value for {1}.'),
  ('workorder', 'NotValidParentWo', 'The parent is not a valid work order.'),
  ('workorder', 'invalidwonum', 'Work order {0} is not valid.'),
  ('workorder', 'issuedMoreThanThisQty', 'More than this quantity has already been issued.'),
  ('ticket', 'relatedRecNotEditable', 'A saved related record cannot be changed.'),
  ('ticket', 'duplicateRelatedRec', 'Record {0} is already related.'),
  ('ticket', 'cannotRelateToSelf', 'Record {0} cannot be related to itself.'),
  ('ticket', 'relatedRecClassMismatch', 'Record {0} is not of class {1}.'),
  ('locations', 'NotValidStoreLoc', 'Storeroom {0} cannot reorder from itself.'),
  ('locations', 'storeNotAuthorized', 'User {1} is not authorized for storeroom {0}.');
-- asset status change, downtime history, PM work generation
create sequence if not exists autokey start with 11001;
create table if not exists asset (assetuid bigint auto_increment primary key, assetnum varchar(25), siteid varchar(8));
alter table asset add column if not exists orgid varchar(8);
alter table asset add column if not exists description varchar(100);
alter table asset add column if not exists status varchar(20);
alter table asset add column if not exists statusdate timestamp;
alter table asset add column if not exists isrunning smallint default 1;
alter table asset add column if not exists totdowntime decimal(15,2) default 0;
create table if not exists assetstatus (assetstatusid bigint auto_increment primary key, assetnum varchar(25), siteid varchar(8));
alter table assetstatus add column if not exists orgid varchar(8);
alter table assetstatus add column if not exists isrunning smallint default 0;
alter table assetstatus add column if not exists changedate timestamp;
alter table assetstatus add column if not exists wonum varchar(25);
alter table assetstatus add column if not exists downtime decimal(15,2);
create table if not exists pluscassetstatus (pluscassetstatusid bigint auto_increment primary key, assetnum varchar(25),
  siteid varchar(8), status varchar(20), changedate timestamp, changeby varchar(30), pluscmemo varchar(100),
  pluscmemo_longdescription varchar(4000));
create table if not exists multiassetlocci (multiid bigint auto_increment primary key, recordkey varchar(25),
  assetnum varchar(25), siteid varchar(8));
create table if not exists maxasyncjob (maxasyncjobid bigint auto_increment primary key, jobnum varchar(20),
  jobname varchar(30), description varchar(100), runimmediately smallint, objectname varchar(30), classname varchar(256),
  userid varchar(30), locale varchar(10), status varchar(20), retry smallint, serverhost varchar(100),
  servername varchar(100), email smallint, submittime timestamp, whereclause varchar(4000), emailaddress varchar(1000));
create table if not exists maxasyncjobparam (maxasyncjobparamid bigint auto_increment primary key, jobnum varchar(20),
  name varchar(50), value varchar(4000), maxtype varchar(10));
create table if not exists pm (pmuid bigint auto_increment primary key, pmnum varchar(20), siteid varchar(8));
alter table pm add column if not exists orgid varchar(8);
alter table pm add column if not exists description varchar(100);
alter table pm add column if not exists assetnum varchar(25);
alter table pm add column if not exists status varchar(20);
alter table pm add column if not exists frequency integer;
alter table pm add column if not exists nextdate timestamp;
alter table pm add column if not exists laststartdate timestamp;
create table if not exists workorder (workorderid bigint auto_increment primary key, wonum varchar(25), siteid varchar(8));
alter table workorder add column if not exists orgid varchar(8);
alter table workorder add column if not exists description varchar(100);
alter table workorder add column if not exists status varchar(20);
alter table workorder add column if not exists assetnum varchar(25);
alter table workorder add column if not exists pmnum varchar(20);
alter table workorder add column if not exists targstartdate timestamp;
alter table workorder add column if not exists repairfacility varchar(30);
alter table workorder add column if not exists repfacsiteid varchar(8);
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('ASSET', 'psdi.app.asset.AssetSet', 'ASSET', 'ASSETUID'), ('ASSETSTATUS', null, 'ASSETSTATUS', 'ASSETSTATUSID'),
  ('PLUSCASSETSTATUS', 'psdi.plusc.app.asset.PlusCAssetStatusSet', 'PLUSCASSETSTATUS', 'PLUSCASSETSTATUSID'),
  ('MULTIASSETLOCCI', null, 'MULTIASSETLOCCI', 'MULTIID'),
  ('MAXASYNCJOB', null, 'MAXASYNCJOB', 'MAXASYNCJOBID'), ('MAXASYNCJOBPARAM', null, 'MAXASYNCJOBPARAM', 'MAXASYNCJOBPARAMID'),
  ('PM', 'psdi.app.pm.PMSet', 'PM', 'PMUID'),
  ('ASCHANGESTATUS', 'psdi.app.asset.virtual.AsChangeStatusSet', null, null),
  ('MODDOWNTIMEHIST', 'psdi.app.asset.virtual.ModDowntimeHistSet', null, null),
  ('PMWORKGEN', 'psdi.app.pm.virtual.PmWorkGenerationSet', null, null);
merge into maxattribute (objectname, attributename, classname, maxtype, defaultvalue, scale) key (objectname, attributename) values
  ('ASCHANGESTATUS', 'STATUS', null, 'UPPER', null, null), ('ASCHANGESTATUS', 'ROLLTOALLCHILDREN', null, 'YORN', '0', null),
  ('ASCHANGESTATUS', 'REMOVEFROMACTIVEROUTES', null, 'YORN', '0', null), ('ASCHANGESTATUS', 'REMOVEFROMACTIVESP', null, 'YORN', '0', null),
  ('ASCHANGESTATUS', 'CHANGEPMSTATUS', null, 'YORN', '0', null), ('ASCHANGESTATUS', 'MEMO', null, 'ALN', null, null),
  ('ASCHANGESTATUS', 'MEMO_LONGDESCRIPTION', null, 'ALN', null, null), ('ASCHANGESTATUS', 'ASYNC', null, 'YORN', '0', null),
  ('ASCHANGESTATUS', 'TOEMAILADDR', null, 'ALN', null, null),
  ('MODDOWNTIMEHIST', 'STARTDATE', 'psdi.app.asset.virtual.FldModDowntimeHistStartDate', 'DATETIME', null, null),
  ('MODDOWNTIMEHIST', 'ENDDATE', 'psdi.app.asset.virtual.FldModDowntimeHistEndDate', 'DATETIME', null, null),
  ('MODDOWNTIMEHIST', 'DOWNTIME', null, 'DURATION', null, 2), ('MODDOWNTIMEHIST', 'ASSETNUM', null, 'UPPER', null, null),
  ('MODDOWNTIMEHIST', 'SITEID', null, 'UPPER', null, null), ('MODDOWNTIMEHIST', 'ORGID', null, 'UPPER', null, null),
  ('PMWORKGEN', 'USEFREQUENCY', null, 'YORN', '1', null), ('PMWORKGEN', 'LEADTIME', null, 'INTEGER', '0', null),
  ('PMWORKGEN', 'EMAILTO', null, 'ALN', null, null), ('PMWORKGEN', 'REPAIRFACILITY', null, 'UPPER', null, null),
  ('PMWORKGEN', 'REPFACSITEID', null, 'UPPER', null, null), ('PMWORKGEN', 'USEASSETDEFREPFAC', null, 'YORN', '0', null),
  ('MAXASYNCJOB', 'JOBNUM', null, null, '&AUTOKEY&', null), ('WORKORDER', 'WONUM', null, null, '&AUTOKEY&', null);
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('ASSET', 'ASSETSTATUS', 'ASSETSTATUS', 'assetnum=:assetnum and siteid=:siteid'),
  ('ASSET', 'PLUSCASSETSTATUS', 'PLUSCASSETSTATUS', 'assetnum=:assetnum and siteid=:siteid'),
  ('ASSET', 'ASCHANGESTATUS', 'ASCHANGESTATUS', '1=1'), ('ASSET', 'MODDOWNTIMEHIST', 'MODDOWNTIMEHIST', '1=1'),
  ('MULTIASSETLOCCI', 'ASSET', 'ASSET', 'assetnum=:assetnum and siteid=:siteid'),
  ('MULTIASSETLOCCI', 'MODDOWNTIMEHIST', 'MODDOWNTIMEHIST', '1=1'),
  ('MAXASYNCJOB', 'MAXASYNCJOBPARAM', 'MAXASYNCJOBPARAM', 'jobnum=:jobnum'),
  ('PM', 'PMWORKGEN', 'PMWORKGEN', '1=1');
merge into maxservice (servicename, classname) key (servicename) values ('PM', 'psdi.app.pm.PMService');
merge into synonymdomain (domainid, maxvalue, value, defaults) key (domainid, value) values
  ('LOCASSETSTATUS', 'OPERATING', 'OPERATING', 1), ('LOCASSETSTATUS', 'NOT READY', 'NOT READY', 1),
  ('LOCASSETSTATUS', 'DECOMMISSIONED', 'DECOMMISSIONED', 1), ('ASYNCJOBSTATUS', 'SUBMIT', 'SUBMIT', 1),
  ('ASYNCJOBSTATUS', 'COMPLETE', 'COMPLETE', 1), ('ASYNCJOBSTATUS', 'ERROR', 'ERROR', 1);
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('asset', 'assetStatusOverlap', 'The date overlaps the status before or after it in the downtime history of the asset.'),
  ('asset', 'assetStatusNoAdd', 'Downtime history can be changed only from an asset, a work order or a multiple asset record.'),
  ('asset', 'MailServerMissing', 'No mail server (mail.smtp.host) is set: the change cannot run as a job.'),
  ('asset', 'AssetStatusJobDone', 'The status of {0} asset(s) changed to {1}.'),
  ('pm', 'AdminEmailNotSet', 'No administrator e-mail address (mxe.adminEmail) is set.'),
  ('pm', 'GenWOEmailSubject', 'Work orders generated from PMs of site {0}'),
  ('pm', 'PMGenWOResult', 'PM work generation ended at {0}.'),
  ('pm', 'WOGenerated', 'Work order {0} generated from PM {1}.'),
  ('system', 'AsyncJobSubmit', 'The job is queued.'),
  ('system', 'major', 'A major system error occurred.');
-- inbound integration: software catalog, work orders, publish channels
create table if not exists tloamsoftware (tloamsoftwareid bigint auto_increment primary key, uniqueid varchar(256),
  name varchar(100), type varchar(20), role varchar(20), platformbase varchar(20), manufacturer varchar(30), parent bigint);
create unique index if not exists tloamsoftware_ndx1 on tloamsoftware (uniqueid);
create table if not exists tloamswrel (tloamswrelid bigint auto_increment primary key, parentsw bigint, childsw bigint,
  relationshiptype varchar(20));
create unique index if not exists tloamswrel_ndx1 on tloamswrel (parentsw, childsw, relationshiptype);
create table if not exists workorder (workorderid bigint auto_increment primary key, wonum varchar(20), siteid varchar(8));
alter table workorder add column if not exists orgid varchar(8);
alter table workorder add column if not exists description varchar(100);
alter table workorder add column if not exists status varchar(20);
alter table workorder add column if not exists statusdate timestamp;
alter table workorder add column if not exists classstructureid varchar(20);
create unique index if not exists workorder_ndx1 on workorder (wonum, siteid);
create sequence if not exists wonumseq start with 15001;
create table if not exists wplabor (wplaborid bigint auto_increment primary key, wonum varchar(20), siteid varchar(8));
alter table wplabor add column if not exists orgid varchar(8);
alter table wplabor add column if not exists craft varchar(30);
alter table wplabor add column if not exists quantity decimal(15,2);
alter table wplabor add column if not exists laborhrs decimal(15,2);
alter table wplabor add column if not exists rate decimal(10,2);
alter table wplabor add column if not exists displayrate decimal(10,2);
alter table wplabor add column if not exists taskid integer;
create table if not exists wpmaterial (wpitemid bigint auto_increment primary key, wonum varchar(20), siteid varchar(8));
alter table wpmaterial add column if not exists orgid varchar(8);
alter table wpmaterial add column if not exists itemnum varchar(30);
alter table wpmaterial add column if not exists itemqty decimal(15,2);
alter table wpmaterial add column if not exists unitcost decimal(15,4);
alter table wpmaterial add column if not exists taskid integer;
create table if not exists maxifaceout (ifacename varchar(30) primary key, description varchar(100), retainmbos smallint default 1);
create table if not exists maxifaceoutprocmbo (maxifaceoutprocmboid bigint auto_increment primary key, ifacename varchar(30),
  objectname varchar(30));
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('TLOAMSOFTWARE', null, 'TLOAMSOFTWARE', 'TLOAMSOFTWAREID'), ('TLOAMSWREL', null, 'TLOAMSWREL', 'TLOAMSWRELID'),
  ('WORKORDER', 'psdi.app.workorder.WOSet', 'WORKORDER', 'WORKORDERID'), ('WPLABOR', 'psdi.app.workorder.WPLaborSet', 'WPLABOR', 'WPLABORID'),
  ('WPMATERIAL', null, 'WPMATERIAL', 'WPITEMID'), ('SHOWPLANLABOR', null, 'WPLABOR', 'WPLABORID'),
  ('SHOWPLANMATERIAL', null, 'WPMATERIAL', 'WPITEMID'), ('MAXIFACEOUT', null, 'MAXIFACEOUT', null),
  ('MAXIFACEOUTPROCMBO', null, 'MAXIFACEOUTPROCMBO', 'MAXIFACEOUTPROCMBOID');
merge into maxattribute (objectname, attributename, classname) key (objectname, attributename) values
  ('MAXIFACEOUT', 'RETAINMBOS', 'psdi.iface.app.publish.FldRetainMbos');
merge into maxattribute (objectname, attributename, defaultvalue) key (objectname, attributename) values
  ('WORKORDER', 'STATUS', 'WAPPR');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('WORKORDER', 'WPLABOR', 'WPLABOR', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'WPMATERIAL', 'WPMATERIAL', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'SHOWPLANLABOR', 'SHOWPLANLABOR', 'wonum=:wonum and siteid=:siteid'),
  ('WORKORDER', 'SHOWPLANMATERIAL', 'SHOWPLANMATERIAL', 'wonum=:wonum and siteid=:siteid'),
  ('MAXIFACEOUT', 'MAXIFACEOUTPROCMBO', 'MAXIFACEOUTPROCMBO', 'ifacename=:ifacename');
insert into synonymdomain (domainid, maxvalue, value, defaults) values
  ('TLOAMSWTYPE', 'APP', 'APPLICATION', 1), ('TLOAMSWTYPE', 'SUITE', 'SUITE', 1),
  ('TLOAMPRODROLE', 'PRODUCT', 'PRODUCT', 1), ('TLOAMPRODROLE', 'COMP', 'COMPONENT', 1),
  ('TLOAMPLATFORMBASE', 'WIN', 'WINDOWS', 1), ('TLOAMPLATFORMBASE', 'LNX', 'LINUX', 1),
  ('TLOAMSWRELTYPE', 'CONTAINS', 'INCLUDES', 1), ('TLOAMSWRELTYPE', 'REQUIRES', 'PREREQ', 1);
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('swkbt', 'uniqueidNotFound', 'No software has the unique id {0} given in {1}.'),
  ('iface', 'missingkey', 'The key {0} is missing.'),
  ('iface', 'norecord', 'No record of {0} matches the message.'),
  ('iface', 'nomborulesallowed', 'Business objects must be retained while the publish channel has processing rules.');
-- visual inspection: models, image inference, anomalies; the inference upgrade scripts
create table if not exists eventlistener (topic varchar(100), classname varchar(256), primary key (topic, classname));
create sequence if not exists imageinferenceseq;
create sequence if not exists anomalycatalogseq;
create sequence if not exists anomalyseq;
create table if not exists docinfo (docinfoid bigint auto_increment primary key);
alter table docinfo add column if not exists document varchar(20);
alter table docinfo add column if not exists urlname varchar(256);
create table if not exists doclinks (doclinksid bigint auto_increment primary key);
alter table doclinks add column if not exists ownertable varchar(30);
alter table doclinks add column if not exists ownerid bigint;
alter table doclinks add column if not exists docinfoid bigint;
alter table doclinks add column if not exists anywhererefid bigint;
alter table doclinks add column if not exists documentdata varbinary;
create table if not exists inspectionresult (inspectionresultid bigint auto_increment primary key);
alter table inspectionresult add column if not exists resultnum varchar(12);
alter table inspectionresult add column if not exists inspformnum varchar(12);
alter table inspectionresult add column if not exists siteid varchar(8);
alter table inspectionresult add column if not exists orgid varchar(8);
alter table inspectionresult add column if not exists status varchar(20);
create table if not exists inspfieldresult (inspfieldresultid bigint auto_increment primary key);
alter table inspfieldresult add column if not exists resultnum varchar(12);
alter table inspfieldresult add column if not exists inspformnum varchar(12);
alter table inspfieldresult add column if not exists inspfieldnum varchar(12);
alter table inspfieldresult add column if not exists siteid varchar(8);
alter table inspfieldresult add column if not exists orgid varchar(8);
alter table inspfieldresult add column if not exists txtresponse varchar(400);
create table if not exists imageinference (imageinferenceid bigint default next value for imageinferenceseq primary key,
  docinfoid bigint, mviresult varchar(32000), actualresult varchar(32000), status varchar(20), modelid varchar(100),
  owner varchar(30), changedate timestamp, changeby varchar(30), reviewstatus varchar(20));
create table if not exists anomalycatalog (anomalycatalogid bigint default next value for anomalycatalogseq primary key,
  modeltype varchar(100), name varchar(100), createby varchar(30), createdate timestamp, changeby varchar(30), changedate timestamp);
create table if not exists anomaly (anomalyid bigint default next value for anomalyseq primary key, imageinferenceid bigint,
  anomalycatalogid bigint, ownertable varchar(30), ownerid bigint, label varchar(100), confidence decimal(10,4), xmin integer,
  xmax integer, ymin integer, ymax integer, polygons varchar(4000), sourcetype varchar(20), createby varchar(30),
  createdate timestamp, changeby varchar(30), changedate timestamp);
create table if not exists inspectionimageinference (doclinksid bigint primary key, ownerid bigint, owner varchar(30),
  actualresult varchar(32000), mviresult varchar(32000), status varchar(20), modelid varchar(100), changedate timestamp,
  changeby varchar(30));
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('DOCINFO', null, 'DOCINFO', 'DOCINFOID'), ('DOCLINKS', null, 'DOCLINKS', 'DOCLINKSID'),
  ('INSPECTIONRESULT', 'psdi.app.inspection.InspectionResultSet', 'INSPECTIONRESULT', 'INSPECTIONRESULTID'),
  ('INSPFIELDRESULT', 'psdi.app.inspection.InspFieldResultSet', 'INSPFIELDRESULT', 'INSPFIELDRESULTID'),
  ('IMAGEINFERENCE', 'psdi.common.mvi.ImageInferenceSet', 'IMAGEINFERENCE', 'IMAGEINFERENCEID'),
  ('ANOMALYCATALOG', 'psdi.common.mvi.AnomalyCatalogSet', 'ANOMALYCATALOG', 'ANOMALYCATALOGID'),
  ('ANOMALY', 'psdi.common.mvi.AnomalySet', 'ANOMALY', 'ANOMALYID'),
  ('MVIMODEL', 'psdi.common.mvi.NPMVIModelSet', null, null);
merge into maxattribute (objectname, attributename, maxtype) key (objectname, attributename) values
  ('MVIMODEL', 'MODELNAME', 'ALN'), ('MVIMODEL', 'MODELID', 'ALN'), ('MVIMODEL', 'OWNER', 'ALN'),
  ('MVIMODEL', 'STATUS', 'ALN'), ('MVIMODEL', 'PROJECT', 'ALN'), ('MVIMODEL', 'PROJECTID', 'ALN');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('DOCLINKS', 'DOCINFO', 'DOCINFO', 'docinfoid=:docinfoid'),
  ('INSPFIELDRESULT', 'IMAGEINFERENCE', 'IMAGEINFERENCE',
   'docinfoid in (select docinfoid from doclinks where ownertable=''INSPFIELDRESULT'' and ownerid=:inspfieldresultid)'),
  ('IMAGEINFERENCE', 'ANOMALY_IMAGEINFERENCEID', 'ANOMALY', 'imageinferenceid=:imageinferenceid');
merge into maxservice (servicename, classname) key (servicename) values ('MVIINT', 'psdi.common.mvi.MviService'),
  ('INSPECTION', 'psdi.app.inspection.InspectionService');
merge into eventlistener (topic, classname) key (topic, classname) values
  ('maximo.anomalycatalog', 'psdi.common.mvi.AnomalyCatalogMboEventListener');
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('system', 'maxpropcache01', 'The property {0} has no value.'),
  ('system', 'major', 'A major system error occurred.'),
  ('oslc', 'errorcreatingdocstore', 'The attachment store could not be created.'),
  ('oslc', 'attachmentnotfound', 'The attachment {0} could not be read.');
-- scheduler resources and available hours
alter table craft add column if not exists craftid bigint auto_increment;
alter table labor add column if not exists laborid bigint auto_increment;
alter table labor add column if not exists crewworkgroup varchar(30);
create table if not exists skdproject (skdprojectid bigint auto_increment primary key, name varchar(30), orgid varchar(8),
  calnum varchar(8), startdate timestamp, finishdate timestamp, description varchar(100));
create table if not exists skdprojectshifts (skdprojectshiftsid bigint auto_increment primary key, name varchar(30),
  shiftnum varchar(8));
create table if not exists skdresquery (skdresqueryid bigint auto_increment primary key, name varchar(30),
  objectname varchar(30), whereclause varchar(4000));
create table if not exists skdlaborquery (skdlaborqueryid bigint auto_increment primary key, name varchar(30),
  objectname varchar(30), whereclause varchar(4000));
create table if not exists skdganttprop (proptype varchar(10), propname varchar(30), title varchar(60), datatype varchar(20),
  primary key (proptype, propname));
create table if not exists personcal (personcalid bigint auto_increment primary key, personid varchar(30), calnum varchar(8),
  shiftnum varchar(8), orgid varchar(8), isprimary smallint default 0);
create table if not exists workperiod (workperiodid bigint auto_increment primary key, calnum varchar(8), shiftnum varchar(8),
  orgid varchar(8), workdate date, starttime time, endtime time, workhours decimal(10,2));
create table if not exists modavail (modavailid bigint auto_increment primary key, orgid varchar(8), laborcode varchar(30),
  amcrew varchar(8), workdate date, starttime time, endtime time, workhours decimal(10,2), reason varchar(30));
create table if not exists amcrewt (amcrewtid bigint auto_increment primary key, amcrewtype varchar(8), orgid varchar(8),
  description varchar(100));
create table if not exists amcrew (amcrewid bigint auto_increment primary key, amcrew varchar(8), amcrewtype varchar(8),
  crewworkgroup varchar(30), description varchar(100), orgid varchar(8), calnum varchar(8), shiftnum varchar(8));
create table if not exists wmassignment (wmassignmentid bigint auto_increment primary key, wonum varchar(20), orgid varchar(8),
  craft varchar(30), amcrewtype varchar(8), laborcode varchar(30), amcrew varchar(8), scheduledate timestamp,
  laborhrs decimal(10,2));
merge into maxobject (objectname, entityname, uniquecolumnname) key (objectname) values
  ('SKDPROJECT', 'SKDPROJECT', 'SKDPROJECTID'), ('SKDRESQUERY', 'SKDRESQUERY', 'SKDRESQUERYID'),
  ('SKDLABORQUERY', 'SKDLABORQUERY', 'SKDLABORQUERYID'), ('AMCREWT', 'AMCREWT', 'AMCREWTID'), ('AMCREW', 'AMCREW', 'AMCREWID'),
  ('WMASSIGNMENT', 'WMASSIGNMENT', 'WMASSIGNMENTID');
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('SKDPROJECT', 'SKDRESQUERY', 'SKDRESQUERY', 'name=:name'),
  ('SKDPROJECT', 'SKDLABORQUERY', 'SKDLABORQUERY', 'name=:name');
merge into maxservice (servicename, classname) key (servicename) values
  ('SCHEDULER', 'com.ibm.tivoli.maximo.skd.service.SKDAppService');
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('scheduler', 'failedtopopulateresources', 'The resources of the schedule could not be loaded: {0}');

-- inspection results and forms: status changes with meter readings, form revisions, voice assist
create table if not exists inspectionform (inspectionformid bigint auto_increment primary key);
alter table inspectionform add column if not exists inspformnum varchar(12);
alter table inspectionform add column if not exists revision integer;
alter table inspectionform add column if not exists name varchar(100);
alter table inspectionform add column if not exists orgid varchar(8);
alter table inspectionform add column if not exists status varchar(20);
alter table inspectionform add column if not exists statusdate timestamp;
alter table inspectionform add column if not exists audioguided smallint default 0;
alter table inspectionresult add column if not exists revision integer;
alter table inspectionresult add column if not exists statusdate timestamp;
alter table inspectionresult add column if not exists parent varchar(12);
alter table inspectionresult add column if not exists referenceobject varchar(30);
alter table inspectionresult add column if not exists referenceobjectid varchar(30);
alter table inspectionresult add column if not exists asset varchar(30);
alter table inspectionresult add column if not exists location varchar(30);
alter table inspfieldresult add column if not exists metername varchar(30);
alter table inspfieldresult add column if not exists numresponse varchar(30);
alter table inspfieldresult add column if not exists rolloverflag smallint default 0;
alter table inspfieldresult add column if not exists isvisible smallint default 1;
alter table inspfieldresult add column if not exists entereddate timestamp;
alter table inspfieldresult add column if not exists enteredby varchar(30);
alter table inspfieldresult add column if not exists errorflag integer;
alter table inspfieldresult add column if not exists errormessage varchar(400);
create table if not exists asset (assetnum varchar(30), siteid varchar(8), primary key (assetnum, siteid));
create table if not exists meter (metername varchar(30) primary key);
alter table meter add column if not exists metertype varchar(20);
create table if not exists assetmeter (assetnum varchar(30), siteid varchar(8), metername varchar(30),
  primary key (assetnum, siteid, metername));
create table if not exists locationmeter (location varchar(30), siteid varchar(8), metername varchar(30),
  primary key (location, siteid, metername));
alter table assetmeter add column if not exists lastreading varchar(30);
alter table assetmeter add column if not exists lastreadingdate timestamp;
alter table assetmeter add column if not exists lastreadinginspctr varchar(30);
alter table assetmeter add column if not exists newreading varchar(30);
alter table assetmeter add column if not exists newreadingdate timestamp;
alter table assetmeter add column if not exists inspector varchar(30);
alter table assetmeter add column if not exists dorollover smallint default 0;
alter table locationmeter add column if not exists lastreading varchar(30);
alter table locationmeter add column if not exists lastreadingdate timestamp;
alter table locationmeter add column if not exists lastreadinginspctr varchar(30);
alter table locationmeter add column if not exists newreading varchar(30);
alter table locationmeter add column if not exists newreadingdate timestamp;
alter table locationmeter add column if not exists inspector varchar(30);
alter table locationmeter add column if not exists dorollover smallint default 0;
create table if not exists maxhandler (handlername varchar(30) primary key, handlerclass varchar(256));
create table if not exists maxendpoint (endpointname varchar(30) primary key, handlername varchar(30));
create table if not exists maxendpointdtl (endpointname varchar(30), property varchar(50), value varchar(1000),
  primary key (endpointname, property));
merge into maxhandler (handlername, handlerclass) key (handlername) values ('HTTP', 'psdi.iface.router.HTTPHandler');
merge into maxobject (objectname, classname, entityname, uniquecolumnname) key (objectname) values
  ('INSPECTIONFORM', 'psdi.app.inspection.InspectionFormSet', 'INSPECTIONFORM', 'INSPECTIONFORMID'),
  ('ASSET', 'psdi.app.asset.AssetSet', 'ASSET', null), ('LOCATIONS', 'psdi.app.location.LocationSet', 'LOCATIONS', null),
  ('METER', null, 'METER', null), ('ASSETMETER', 'psdi.app.asset.AssetMeterSet', 'ASSETMETER', null),
  ('LOCATIONMETER', 'psdi.app.asset.AssetMeterSet', 'LOCATIONMETER', null), ('MAXPROPVALUE', null, 'MAXPROPVALUE', null);
merge into maxrelationship (parent, name, child, whereclause) key (parent, name) values
  ('INSPECTIONRESULT', 'INSPFIELDRESULTMET', 'INSPFIELDRESULT',
   'siteid=:siteid and orgid=:orgid and inspformnum=:inspformnum and resultnum=:resultnum and metername is not null'),
  ('INSPECTIONRESULT', 'INSPECTIONFORM', 'INSPECTIONFORM', 'inspformnum=:inspformnum and orgid=:orgid and revision=:revision'),
  ('ASSET', 'ASSETMETER', 'ASSETMETER', 'assetnum=:assetnum and siteid=:siteid'),
  ('LOCATIONS', 'LOCATIONMETER', 'LOCATIONMETER', 'location=:location and siteid=:siteid'),
  ('ASSETMETER', 'METER', 'METER', 'metername=:metername'), ('LOCATIONMETER', 'METER', 'METER', 'metername=:metername');
merge into synonymdomain (domainid, maxvalue, value, defaults) key (domainid, value) values
  ('INSPRESULTSTATUS', 'PENDING', 'PENDING', 1), ('INSPRESULTSTATUS', 'INPROG', 'INPROG', 1),
  ('INSPRESULTSTATUS', 'COMPLETED', 'COMPLETED', 1), ('INSPRESULTSTATUS', 'REVIEW', 'REVIEW', 1),
  ('INSPRESULTSTATUS', 'CAN', 'CAN', 1), ('INSPFORMSTATUS', 'DRAFT', 'DRAFT', 1),
  ('INSPFORMSTATUS', 'ACTIVE', 'ACTIVE', 1), ('INSPFORMSTATUS', 'INACTIVE', 'INACTIVE', 1);
merge into maxmessages (msggroup, msgkey, value) key (msggroup, msgkey) values
  ('configure', 'BlankMsg', '{0}'),
  ('inspection', 'invalidformstatus', '{0} is not a status of inspection forms.'),
  ('meter', 'readingnotnumber', 'METER0001E The reading {0} of meter {1} is not a number.'),
  ('meter', 'readingbelowlast', 'METER0002E The reading {0} of meter {1} is below its last reading {2}.'),
  ('iface', 'noep', 'The endpoint is not configured.'),
  ('iface', 'httperror', 'The call to {0} failed: {1} {2}'),
  ('voiceinspection', 'missingendpointconfig', 'No endpoint is set for voice assist (mxe.mobile.inspection.features.assistvoice.epname).'),
  ('voiceinspection', 'missingdomainconfiguration', 'The endpoint URL holds ''{domain}'' but no domain is set (mxe.mobile.inspection.features.assistvoice.domain).'),
  ('voiceinspection', 'keyismissing', 'No API key is set for voice assist (mxe.mobile.inspection.features.assistvoice.apikey).');
