-- Data for examples.VisualInspection and the visual-inspection tests: an inspection result with one field
-- answer, its photos (DOCLINKS/DOCINFO), an earlier inference with two anomalies, and the rows of the
-- inspection image inference table that the upgrade script HF7613_137 copies.
insert into inspectionresult (inspectionresultid, resultnum, inspformnum, siteid, orgid, status) values
  (13001, 'R13-1', 'F13', 'BEDFORD', 'EAGLENA', 'INPROG');
insert into inspfieldresult (inspfieldresultid, resultnum, inspformnum, inspfieldnum, siteid, orgid, txtresponse) values
  (13001, 'R13-1', 'F13', '1', 'BEDFORD', 'EAGLENA', 'Pipe photo');
-- 13001: a photo with no inference yet; 13002, 13003: photos inferred before (inferences 13021, 13022); 13011,
-- 13012: photos of the inspection image inference rows
insert into docinfo (docinfoid, document, urlname) values (13001, 'PIPE13A', 'pipe-a.png'), (13002, 'PIPE13B', 'pipe-b.png'),
  (13003, 'PIPE13E', 'pipe-e.png'), (13011, 'PIPE13C', 'pipe-c.png'), (13012, 'PIPE13D', 'pipe-d.png');
insert into doclinks (doclinksid, ownertable, ownerid, docinfoid, anywhererefid) values
  (13001, 'INSPFIELDRESULT', 13001, 13001, 13501), (13002, 'INSPFIELDRESULT', 13001, 13002, 13502),
  (13003, 'INSPFIELDRESULT', 13001, 13003, 13503),
  (13011, 'INSPFIELDRESULT', 13001, 13011, null), (13012, 'INSPFIELDRESULT', 13001, 13012, null);
insert into imageinference (imageinferenceid, docinfoid, mviresult, actualresult, status, modelid, changedate, reviewstatus) values
  (13021, 13002, '{"result":"success","classified":[{"label":"crack"},{"label":"rust"}]}',
   '{"result":"success","classified":[{"label":"crack"},{"label":"rust"}]}', 'success', 'm13-crack', '2026-01-05 09:00:00', 'New'),
  (13022, 13003, '{"result":"success","classified":[{"label":"rust"},{"label":"rust"}]}',
   '{"result":"success","classified":[{"label":"rust"},{"label":"rust"}]}', 'success', 'm13-crack', '2026-01-06 09:00:00', 'New');
insert into anomaly (anomalyid, imageinferenceid, label, confidence, xmin, ymin, xmax, ymax, sourcetype, ownertable, ownerid) values
  (13031, 13021, 'crack', 0.7, 0, 0, 10, 10, 'AUTOMATIC', 'INSPFIELDRESULT', 13001),
  (13032, 13021, 'rust', 0.6, 10, 0, 20, 10, 'AUTOMATIC', 'INSPFIELDRESULT', 13001),
  (13033, 13022, 'rust', 0.8, 0, 0, 10, 10, 'AUTOMATIC', 'INSPFIELDRESULT', 13001),
  (13034, 13022, 'rust', 0.9, 10, 0, 20, 10, 'AUTOMATIC', 'INSPFIELDRESULT', 13001);
insert into inspectionimageinference (doclinksid, ownerid, owner, actualresult, mviresult, status, modelid, changedate, changeby) values
  (13011, 13001, 'INSPFIELDRESULT',
   '{"result":"success","classified":[{"label":"dent","confidence":0.91,"xmin":4,"ymin":8,"xmax":40,"ymax":52,"polygons":[[4,8],[40,52]]},{"label":"scratch","confidence":0.55,"xmin":60,"ymin":2,"xmax":90,"ymax":12}]}',
   '{"result":"success","classified":[{"label":"dent","confidence":0.91,"xmin":4,"ymin":8,"xmax":40,"ymax":52,"polygons":[[4,8],[40,52]]},{"label":"scratch","confidence":0.55,"xmin":60,"ymin":2,"xmax":90,"ymax":12}]}',
   'success', 'm13-legacy', '2025-11-20 14:30:00', 'INSPECTOR'),
  (13012, 13001, 'INSPFIELDRESULT', '{"result":"success","classified":[{"label":"dent","confidence":0.8,"xmin":1,"ymin":1,"xmax":5,"ymax":5}]}',
   '{"result":"success","classified":[{"label":"dent","confidence":0.8,"xmin":1,"ymin":1,"xmax":5,"ymax":5}]}',
   'success', '11111-11111', '2025-11-21 10:00:00', 'INSPECTOR');
