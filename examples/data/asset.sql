-- Assets, their downtime statuses and PMs, for examples.AssetStatus and the asset-status, downtime and PM tests.
insert into asset (assetuid, assetnum, siteid, orgid, description, status, isrunning, totdowntime) values
  (11001, 'A11-1', 'BEDFORD', 'EAGLENA', 'Feed pump', 'OPERATING', 1, 0),
  (11002, 'A11-2', 'BEDFORD', 'EAGLENA', 'Conveyor', 'OPERATING', 0, 0),
  (11003, 'A11-3', 'BEDFORD', 'EAGLENA', 'Compressor', 'OPERATING', 1, 0),
  (11004, 'A11-4', 'BEDFORD', 'EAGLENA', 'Mixer', 'OPERATING', 1, 0);
-- A11-2: down 2.5 h, down 1 h, then down since 5 Jan; A11-4: the same two periods, recorded for work W11-1, then 2 h for W11-2
insert into assetstatus (assetstatusid, assetnum, siteid, orgid, isrunning, changedate, wonum) values
  (11001, 'A11-2', 'BEDFORD', 'EAGLENA', 0, '2026-01-03 08:00:00', null),
  (11002, 'A11-2', 'BEDFORD', 'EAGLENA', 1, '2026-01-03 10:30:00', null),
  (11003, 'A11-2', 'BEDFORD', 'EAGLENA', 0, '2026-01-04 09:00:00', null),
  (11004, 'A11-2', 'BEDFORD', 'EAGLENA', 1, '2026-01-04 10:00:00', null),
  (11005, 'A11-2', 'BEDFORD', 'EAGLENA', 0, '2026-01-05 07:00:00', null),
  (11011, 'A11-4', 'BEDFORD', 'EAGLENA', 0, '2026-01-03 08:00:00', 'W11-1'),
  (11012, 'A11-4', 'BEDFORD', 'EAGLENA', 1, '2026-01-03 10:30:00', 'W11-1'),
  (11013, 'A11-4', 'BEDFORD', 'EAGLENA', 0, '2026-01-04 09:00:00', 'W11-1'),
  (11014, 'A11-4', 'BEDFORD', 'EAGLENA', 1, '2026-01-04 10:00:00', 'W11-1'),
  (11015, 'A11-4', 'BEDFORD', 'EAGLENA', 0, '2026-01-05 07:00:00', 'W11-2'),
  (11016, 'A11-4', 'BEDFORD', 'EAGLENA', 1, '2026-01-05 09:00:00', 'W11-2');
insert into multiassetlocci (multiid, recordkey, assetnum, siteid) values (11001, 'W11-1', 'A11-4', 'BEDFORD');
-- PM11-1 is long due, PM11-2 not before 2099; PM11-3 is due for the PM service
insert into pm (pmuid, pmnum, siteid, orgid, description, assetnum, status, frequency, nextdate) values
  (11001, 'PM11-1', 'BEDFORD', 'EAGLENA', 'Pump service', 'A11-1', 'ACTIVE', 30, '2026-01-01 00:00:00'),
  (11002, 'PM11-2', 'BEDFORD', 'EAGLENA', 'Conveyor belt check', 'A11-2', 'ACTIVE', 7, '2099-01-01 00:00:00'),
  (11003, 'PM11-3', 'BEDFORD', 'EAGLENA', 'Compressor filter', 'A11-3', 'ACTIVE', 90, '2026-02-01 00:00:00');
