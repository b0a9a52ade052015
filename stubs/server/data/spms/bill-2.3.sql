-- 计费系统 V2.3：按月合并账单
ALTER TABLE bill ADD COLUMN merge_month CHAR(7);
UPDATE bill SET merge_month = SUBSTR(bill_date, 1, 7);
CREATE INDEX idx_bill_merge_month ON bill (merge_month);
