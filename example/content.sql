INSERT INTO application (id, name, thumbnail_enabled) VALUES (1, 'Helper', 1);
INSERT INTO product (id, name) VALUES (1, 'Field guide');
INSERT INTO content_category (id, product_id, name, sort_order) VALUES (1, 1, 'Beta', 2), (2, 1, 'Alpha', 1);
INSERT INTO content_file (id, category_id, readable_name, file_name, mime_type) VALUES
  (1, 2, 'Overview', 'overview.txt', 'text/plain'),
  (2, 2, 'Checklist', 'checklist.txt', 'text/plain'),
  (3, 1, 'Notes', 'notes.txt', 'text/plain');
