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

-- purchasing and budgets (issue 6)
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

-- scheduler resources and available hours (issue 17)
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
