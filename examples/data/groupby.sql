-- Work orders of site GQ16 with their labour costs, for examples.GraphQLGroupBy and the group-by tests.
insert into workorder (wonum, siteid, status, worktype, actlabcost, reportdate) values
  ('GQ16-1', 'GQ16', 'WAPPR', 'CM', 120.00, '2024-01-15 08:00:00'),
  ('GQ16-2', 'GQ16', 'WAPPR', 'PM', 80.00, '2024-02-03 09:30:00'),
  ('GQ16-3', 'GQ16', 'APPR', 'CM', 450.50, '2024-02-20 10:00:00'),
  ('GQ16-4', 'GQ16', 'INPRG', 'EM', 300.00, '2024-03-01 07:15:00'),
  ('GQ16-5', 'GQ16', 'INPRG', 'CM', 210.25, '2024-03-12 13:45:00'),
  ('GQ16-6', 'GQ16', 'INPRG', 'PM', 40.00, '2023-11-30 16:00:00'),
  ('GQ16-7', 'GQ16', 'COMP', 'CM', 95.75, '2023-12-05 11:20:00');
