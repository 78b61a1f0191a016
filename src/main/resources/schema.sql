-- Tables read and written by the DAOs. Columns stand in the order the row parsers read them.

CREATE TABLE systemes_altimetriques (
    codepiezometre      INTEGER NOT NULL,
    codenature          INTEGER,
    datedebut           TIMESTAMP,
    datefin             TIMESTAMP,
    altitude            DOUBLE PRECISION,
    systemealtimetrique INTEGER,
    modeobtention       INTEGER,
    commentaire         TEXT
);

CREATE TABLE reperes (
    codepiezometre    BIGINT NOT NULL,
    datedebut         TIMESTAMP,
    datefin           TIMESTAMP,
    hauteur           DOUBLE PRECISION,
    origine           INTEGER,
    commentaires      TEXT,
    naturesystemealti INTEGER,
    datesystemealti   TIMESTAMP
);

CREATE TABLE modes_mesures (
    codepiezometre     INTEGER NOT NULL,
    datedebut          TIMESTAMP,
    datefin            TIMESTAMP,
    methode            INTEGER,
    periodicite        INTEGER,
    commentaires       TEXT,
    profondeurnappe    DOUBLE PRECISION,
    compensationmesure DOUBLE PRECISION,
    profondeurcapteur  DOUBLE PRECISION,
    numserie           VARCHAR,
    diametreinterieur  VARCHAR,
    diametreexterieur  VARCHAR
);

CREATE TABLE lien_piezo_intervenants (
    codepiezometre   INTEGER NOT NULL,
    codeintervenant  INTEGER NOT NULL,
    datedebut        TIMESTAMP,
    datefin          TIMESTAMP,
    referenceinterne VARCHAR,
    typeintervenant  INTEGER,
    codecontact      INTEGER
);

-- Hydrometric stations' links share the piezometers' layout, read by the same parser
CREATE TABLE lien_hydro_intervenants (LIKE lien_piezo_intervenants INCLUDING ALL);

-- The earliest date from which each piezometer's data must be exported again
CREATE TABLE journal_qesout (
    codepiezometre INTEGER PRIMARY KEY,
    datedebut      TIMESTAMP NOT NULL
);

CREATE TABLE codes_sandre (
    champ            VARCHAR NOT NULL,
    code             INTEGER NOT NULL,
    libelle          VARCHAR NOT NULL,
    commentaire      TEXT,
    datecreation     TIMESTAMP,
    datemodification TIMESTAMP,
    PRIMARY KEY (champ, code)
);

CREATE TABLE stations_hydro_seuils (
    codeseuil        INTEGER NOT NULL,
    codestation      NUMERIC NOT NULL,
    titre            VARCHAR,
    valeur           DOUBLE PRECISION,
    couleur          VARCHAR,
    trait            INTEGER,
    seuildepassement BOOLEAN,
    mois_01 BOOLEAN, mois_02 BOOLEAN, mois_03 BOOLEAN, mois_04 BOOLEAN, mois_05 BOOLEAN, mois_06 BOOLEAN,
    mois_07 BOOLEAN, mois_08 BOOLEAN, mois_09 BOOLEAN, mois_10 BOOLEAN, mois_11 BOOLEAN, mois_12 BOOLEAN,
    type             VARCHAR
);

CREATE TABLE pluviometres_seuils (
    codeseuil        INTEGER NOT NULL,
    identifiant      VARCHAR NOT NULL,
    titre            VARCHAR,
    valeur           DOUBLE PRECISION,
    couleur          VARCHAR,
    trait            INTEGER,
    seuildepassement BOOLEAN,
    mois_01 BOOLEAN, mois_02 BOOLEAN, mois_03 BOOLEAN, mois_04 BOOLEAN, mois_05 BOOLEAN, mois_06 BOOLEAN,
    mois_07 BOOLEAN, mois_08 BOOLEAN, mois_09 BOOLEAN, mois_10 BOOLEAN, mois_11 BOOLEAN, mois_12 BOOLEAN,
    type             VARCHAR
);

CREATE TABLE piezometres_seuils (
    codeseuil        INTEGER NOT NULL,
    codebss          VARCHAR NOT NULL,
    titre            VARCHAR,
    valeur           DOUBLE PRECISION,
    couleur          VARCHAR,
    trait            INTEGER,
    seuildepassement BOOLEAN,
    mois_01 BOOLEAN, mois_02 BOOLEAN, mois_03 BOOLEAN, mois_04 BOOLEAN, mois_05 BOOLEAN, mois_06 BOOLEAN,
    mois_07 BOOLEAN, mois_08 BOOLEAN, mois_09 BOOLEAN, mois_10 BOOLEAN, mois_11 BOOLEAN, mois_12 BOOLEAN,
    type             VARCHAR
);
