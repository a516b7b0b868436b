CREATE TABLE tbUrl(name TEXT, url TEXT);
