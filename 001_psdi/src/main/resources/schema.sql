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

-- visual inspection: models, image inference, anomalies; the inference upgrade scripts (issue 13)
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
  ('system', 'major', 'A major exception has occurred.'),
  ('oslc', 'errorcreatingdocstore', 'The attachment store could not be created.'),
  ('oslc', 'attachmentnotfound', 'The attachment {0} could not be read.');

-- inspection results and forms (issue 14): status changes with meter readings, form revisions, voice assist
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
