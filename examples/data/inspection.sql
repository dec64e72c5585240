-- Inspection forms, results, answers and meters for examples.Inspections and the inspection result, form and
-- voice-assist tests. Asset I14PUMP has the continuous meters I14RUNHRS (last reading 100) and
-- I14STROKES and the gauge I14CYCLES; location I14ROOM has the gauge I14TEMP.
insert into inspectionform (inspformnum, revision, name, orgid, status, audioguided) values
  ('F14', 1, 'Pump round', 'EAGLENA', 'ACTIVE', 0), ('F14V', 1, 'Boiler round', 'EAGLENA', 'ACTIVE', 0);
insert into meter (metername, metertype) values ('I14RUNHRS', 'CONTINUOUS'), ('I14STROKES', 'CONTINUOUS'), ('I14CYCLES', 'GAUGE'),
  ('I14TEMP', 'GAUGE');
insert into asset (assetnum, siteid) values ('I14PUMP', 'BEDFORD');
insert into locations (location, siteid, description) values ('I14ROOM', 'BEDFORD', 'Pump room');
insert into assetmeter (assetnum, siteid, metername, lastreading, lastreadingdate) values
  ('I14PUMP', 'BEDFORD', 'I14RUNHRS', '100', '2026-01-01 08:00:00'), ('I14PUMP', 'BEDFORD', 'I14STROKES', null, null),
  ('I14PUMP', 'BEDFORD', 'I14CYCLES', null, null);
insert into locationmeter (location, siteid, metername) values ('I14ROOM', 'BEDFORD', 'I14TEMP');
-- I14-1: on the pump and its room; I14-2: a run-hours reading below the last one; I14-3: on the room only;
-- I14-4: readings for explicit keys; I14-5: a reading that is no number; I14-P: the pending parent of
-- I14-C1 and I14-C2 (work order WO14)
insert into inspectionresult (inspectionresultid, resultnum, inspformnum, revision, siteid, orgid, status, asset, location,
  parent, referenceobject, referenceobjectid) values
  (14001, 'I14-1', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', 'I14PUMP', 'I14ROOM', null, 'ASSET', 'I14PUMP'),
  (14002, 'I14-2', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', 'I14PUMP', null, null, 'ASSET', 'I14PUMP'),
  (14003, 'I14-3', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', null, 'I14ROOM', null, 'LOCATION', 'I14ROOM'),
  (14004, 'I14-4', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', null, null, null, null, null),
  (14005, 'I14-5', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', 'I14PUMP', null, null, 'ASSET', 'I14PUMP'),
  (14010, 'I14-P', 'F14', 1, 'BEDFORD', 'EAGLENA', 'PENDING', null, null, null, 'PARENTWO', 'WO14'),
  (14011, 'I14-C1', 'F14', 1, 'BEDFORD', 'EAGLENA', 'PENDING', null, null, 'WO14', 'WORKORDER', 'WO14-1'),
  (14012, 'I14-C2', 'F14', 1, 'BEDFORD', 'EAGLENA', 'INPROG', null, null, 'WO14', 'WORKORDER', 'WO14-2');
insert into inspfieldresult (inspfieldresultid, resultnum, inspformnum, inspfieldnum, siteid, orgid, metername, txtresponse,
  numresponse, entereddate, enteredby) values
  (14001, 'I14-1', 'F14', '1', 'BEDFORD', 'EAGLENA', 'I14RUNHRS', null, '120', '2026-02-01 09:00:00', 'WILSON'),
  (14002, 'I14-1', 'F14', '2', 'BEDFORD', 'EAGLENA', 'I14TEMP', '21.5', null, '2026-02-01 09:05:00', 'WILSON'),
  (14003, 'I14-1', 'F14', '3', 'BEDFORD', 'EAGLENA', null, 'No leaks', null, '2026-02-01 09:06:00', 'WILSON'),
  (14004, 'I14-2', 'F14', '1', 'BEDFORD', 'EAGLENA', 'I14RUNHRS', null, '90', '2026-02-02 09:00:00', 'WILSON'),
  (14005, 'I14-3', 'F14', '2', 'BEDFORD', 'EAGLENA', 'I14TEMP', null, '19', '2026-02-03 09:00:00', 'WILSON'),
  (14006, 'I14-4', 'F14', '4', 'BEDFORD', 'EAGLENA', 'I14STROKES', null, '5000', '2026-02-04 09:00:00', 'WILSON'),
  (14007, 'I14-4', 'F14', '5', 'BEDFORD', 'EAGLENA', 'I14CYCLES', null, '7', '2026-02-04 09:01:00', 'WILSON'),
  (14008, 'I14-5', 'F14', '1', 'BEDFORD', 'EAGLENA', 'I14RUNHRS', 'high', null, '2026-02-05 09:00:00', 'WILSON');
-- voice assist: the endpoint I14VOICE calls http://{domain}/voice/<action>; the domain is the voice-assist stand-in's
-- host and port (started as the README says)
insert into maxendpoint (endpointname, handlername) values ('I14VOICE', 'HTTP');
insert into maxendpointdtl (endpointname, property, value) values ('I14VOICE', 'URL', 'http://{domain}/voice');
merge into maxpropvalue (propname, propvalue) key (propname) values
  ('mxe.mobile.inspection.features.assistvoice.epname', 'I14VOICE'),
  ('mxe.mobile.inspection.features.assistvoice.domain', '127.0.0.1:8091'),
  ('mxe.mobile.inspection.features.assistvoice.apikey', 'I14KEY');
