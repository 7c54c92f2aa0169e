-- The bundled database (asset app.sqlite at the asset root, built from this file):
-- the local API flows that LocalWS runs (sys_ws_master, sys_ws_flow, sys_ws_params)
-- and the tables their queries read.
PRAGMA user_version = 1;

-- One row per local API: vWSFunction is the name the screens call, iWSFlowId its first node.
CREATE TABLE sys_ws_master (
    iWSMasterId INTEGER PRIMARY KEY,
    vWSFunction TEXT NOT NULL UNIQUE,
    iWSFlowId INTEGER NOT NULL
);

-- The nodes of each flow: eFlowType QUERY or FINISH here, tSettingsJSON the node's settings,
-- vFlowLabel the key a QUERY node's rows are kept under, iChildTrueFlowId the next node.
CREATE TABLE sys_ws_flow (
    iWSFlowId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    eFlowType TEXT NOT NULL,
    tSettingsJSON TEXT,
    vFlowLabel TEXT,
    iChildTrueFlowId INTEGER,
    iChildFalseFlowId INTEGER
);

-- The request parameters an API declares; neither API below takes any.
CREATE TABLE sys_ws_params (
    iWSParamsId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    vParamName TEXT NOT NULL
);

-- The A/B case the splash stores as "ratingdummy".
CREATE TABLE rating_dummy (
    rd_id INTEGER PRIMARY KEY,
    rd_rating_dummy TEXT NOT NULL
);

-- The languages the Language screen lists: l_code as the screen handles it, l_language1 the
-- language's own name.
CREATE TABLE language (
    l_id INTEGER PRIMARY KEY,
    l_code TEXT NOT NULL,
    l_language1 TEXT NOT NULL,
    l_order INTEGER NOT NULL
);

INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, iWSFlowId) VALUES
    (1, 'rating_dummy', 1),
    (2, 'language', 3);

INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, tSettingsJSON, vFlowLabel, iChildTrueFlowId, iChildFalseFlowId) VALUES
    (1, 1, 'QUERY',
     '{"query":{"query_type":"select","where_operator":"AND","max_rec":"1"},"query_tables":{"table_name":"rating_dummy","table_alias":"rd"},"query_fields":{"select_field":[{"display_in_query":"rd.rd_rating_dummy","field_code":"rd_rating_dummy"}]}}',
     'rating_dummy', 2, NULL),
    (2, 1, 'FINISH',
     '{"setting_fields":{"success":"1","message":"Record found!"}}',
     'finish', NULL, NULL),
    (3, 2, 'QUERY',
     '{"query":{"query_type":"select","where_operator":"AND"},"query_tables":{"table_name":"language","table_alias":"l"},"query_fields":{"select_field":[{"display_in_query":"l.l_code","field_code":"l_code"},{"display_in_query":"l.l_language1","field_code":"l_language1"}],"order_field":[{"display_in_query":"l.l_order","value":"ASC"}]}}',
     'language', 4, NULL),
    (4, 2, 'FINISH',
     '{"setting_fields":{"success":"1","message":"Records found!"}}',
     'finish', NULL, NULL);

INSERT INTO rating_dummy (rd_id, rd_rating_dummy) VALUES
    (1, '1');

INSERT INTO language (l_id, l_code, l_language1, l_order) VALUES
    (1, 'EN', 'English', 1),
    (2, 'HI', 'हिन्दी', 2),
    (3, 'FR', 'Français', 3),
    (4, 'DE', 'Deutsch', 4),
    (5, 'ES', 'Español', 5),
    (6, 'ID', 'Bahasa Indonesia', 6),
    (7, 'PT', 'Português', 7),
    (8, 'RU', 'Русский', 8),
    (9, 'IT', 'Italiano', 9),
    (10, 'NL', 'Nederlands', 10),
    (11, 'RO', 'Română', 11),
    (12, 'MS', 'Bahasa Melayu', 12),
    (13, 'TR', 'Türkçe', 13),
    (14, 'TL', 'Tagalog', 14),
    (15, 'PL', 'Polski', 15),
    (16, 'BG', 'Български', 16),
    (17, 'HU', 'Magyar', 17),
    (18, 'SR', 'Српски', 18),
    (19, 'VI', 'Tiếng Việt', 19),
    (20, 'EL', 'Ελληνικά', 20);
