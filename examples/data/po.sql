-- A purchase order with three lines, and two budgets, for examples.Purchasing and the purchasing tests.
insert into po (ponum, siteid, orgid, status, exchangerate, exchangerate2, pretaxtotal) values
  ('1001', 'NASHUA', 'EAGLENA', 'APPR', 1, 1.2, 445);
-- line 1: 2 at 12.50; line 2: 10 boxes of 12, all 120 received; line 3: cost 120 with no quantity or unit cost yet
insert into poline (ponum, polinenum, siteid, orgid, linetype, itemnum, storeloc, orderqty, unitcost, linecost, conversion,
  receivedqty, receipttolerance) values
  ('1001', 1, 'NASHUA', 'EAGLENA', 'MATERIAL', 'PUMP-10', 'CENTRAL', 2, 12.5, 25, 1, 0, null),
  ('1001', 2, 'NASHUA', 'EAGLENA', 'ITEM', 'VALVE-2', 'CENTRAL', 10, 30, 300, 12, 120, 10),
  ('1001', 3, 'NASHUA', 'EAGLENA', 'MATERIAL', null, 'CENTRAL', null, null, 120, 1, 0, null);
insert into pocost (ponum, polinenum, siteid, costlinenum, percentage, quantity, linecost) values
  ('1001', 1, 'NASHUA', 1, 25, 0.5, 6.25), ('1001', 1, 'NASHUA', 2, 75, 1.5, 18.75);
insert into matrectrans (ponum, polinenum, positeid, status, tostoreloc, issue, quantity) values
  ('1001', 2, 'NASHUA', 'COMP', 'CENTRAL', 0, 120);
insert into itemorginfo (itemnum, orgid, receipttolerance) values ('PUMP-10', 'EAGLENA', 5);

-- budgets by location: B1 (draft) already has a line for SHIPPING; B2 is closed
insert into locations (location, siteid, description) values ('CENTRAL', 'NASHUA', 'Central storeroom'),
  ('SHIPPING', 'NASHUA', 'Shipping dock'), ('TOOLROOM', 'NASHUA', 'Tool room');
insert into budgetanalysisaxis (budgetanalysisaxisnum, objectname, attributename, descattributename) values
  ('LOC', 'LOCATIONS', 'LOCATION', 'DESCRIPTION');
insert into budget (budgetnum, orgid, siteid, status, description) values
  ('B1', 'EAGLENA', 'NASHUA', 'DRAFT', 'Nashua operations'), ('B2', 'EAGLENA', 'NASHUA', 'CLOSED', 'Nashua last year');
insert into budgetline (budgetnum, orgid, siteid, budgetcode, amount) values ('B1', 'EAGLENA', 'NASHUA', 'SHIPPING', 5000);
insert into budgetanalysisaxisnumber (budgetnum, orgid, siteid, sequence, budgetanalysisaxisnum, condition) values
  ('B1', 'EAGLENA', 'NASHUA', 1, 'LOC', 'siteid = ''NASHUA'''), ('B2', 'EAGLENA', 'NASHUA', 1, 'LOC', null);
