CREATE TABLE country (id INTEGER PRIMARY KEY, fr TEXT NOT NULL);
CREATE TABLE team (id INTEGER PRIMARY KEY, fr TEXT NOT NULL, country_id INTEGER REFERENCES country(id), rating INTEGER NOT NULL, image TEXT NOT NULL DEFAULT '', difficulty INTEGER NOT NULL);
CREATE TABLE avatar_images (id INTEGER PRIMARY KEY, name TEXT NOT NULL, is_male INTEGER NOT NULL DEFAULT 1, is_body INTEGER NOT NULL DEFAULT 0, is_hair INTEGER NOT NULL DEFAULT 0, is_eyes INTEGER NOT NULL DEFAULT 0, is_moustache INTEGER NOT NULL DEFAULT 0, is_mouth INTEGER NOT NULL DEFAULT 0, is_clothe INTEGER NOT NULL DEFAULT 0, cost INTEGER NOT NULL DEFAULT 0, unlocked INTEGER NOT NULL DEFAULT 0);
INSERT INTO country (id, fr) VALUES (1, 'France'), (2, 'Espagne'), (3, 'Angleterre'), (4, 'Allemagne'), (5, 'Italie'), (6, 'Portugal'), (7, 'Pays-Bas'), (8, 'Argentine');
INSERT INTO team (id, fr, country_id, rating, image, difficulty) VALUES
 (1, 'Real Madrid', 2, 4800, 'img1', 1),
 (2, 'FC Barcelone', 2, 4700, 'img2', 1),
 (3, 'Manchester United', 3, 4500, 'img3', 1),
 (4, 'Bayern Munich', 4, 4600, 'img4', 1),
 (5, 'Juventus', 5, 4400, 'img5', 1),
 (6, 'Paris Saint-Germain', 1, 3800, 'img6', 2),
 (7, 'Arsenal', 3, 3700, 'img7', 2),
 (8, 'AC Milan', 5, 3600, 'img8', 2),
 (9, 'Ajax Amsterdam', 7, 3400, 'img9', 2),
 (10, 'Benfica', 6, 3300, 'img10', 2),
 (11, 'Olympique de Marseille', 1, 2800, 'img11', 3),
 (12, 'FC Séville', 2, 2700, 'img12', 3),
 (13, 'Borussia Dortmund', 4, 2600, 'img13', 3),
 (14, 'FC Porto', 6, 2500, 'img14', 3),
 (15, 'PSV Eindhoven', 7, 2400, 'img15', 3),
 (16, 'Stade Rennais', 1, 1800, 'img16', 4),
 (17, 'Real Betis', 2, 1700, 'img17', 4),
 (18, 'Werder Brême', 4, 1600, 'img18', 4),
 (19, 'Udinese', 5, 1500, 'img19', 4),
 (20, 'Boca Juniors', 8, 1400, 'img20', 4);
INSERT INTO avatar_images (id, name, is_body, is_hair, is_eyes, is_moustache, is_mouth, is_clothe, cost) VALUES
 (1, 'male_body_1', 1, 0, 0, 0, 0, 0, 0),
 (2, 'male_body_2', 1, 0, 0, 0, 0, 0, 0),
 (3, 'male_hair_1', 0, 1, 0, 0, 0, 0, 0),
 (4, 'male_hair_2', 0, 1, 0, 0, 0, 0, 0),
 (5, 'male_hair_3', 0, 1, 0, 0, 0, 0, 150),
 (6, 'male_eyes_1', 0, 0, 1, 0, 0, 0, 0),
 (7, 'male_eyes_2', 0, 0, 1, 0, 0, 0, 100),
 (8, 'male_moustache_1', 0, 0, 0, 1, 0, 0, 0),
 (9, 'male_moustache_2', 0, 0, 0, 1, 0, 0, 120),
 (10, 'male_mouth_1', 0, 0, 0, 0, 1, 0, 0),
 (11, 'male_mouth_2', 0, 0, 0, 0, 1, 0, 80),
 (12, 'male_clothe_1', 0, 0, 0, 0, 0, 1, 0),
 (13, 'male_clothe_2', 0, 0, 0, 0, 0, 1, 300);
