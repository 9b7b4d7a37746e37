-- Tables of the exam database that the grading service reads and writes (created when missing at start).
CREATE TABLE IF NOT EXISTS system_tenant (
    id BIGINT PRIMARY KEY,
    name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS exam_question (
    qu_id VARCHAR(64) PRIMARY KEY,
    qu_bank_id VARCHAR(64),
    qu_bank_name VARCHAR(255),
    qu_num VARCHAR(64),
    chapterid_dict_text VARCHAR(1024),
    subject_name VARCHAR(255),
    qu_level INT,
    content LONGTEXT,
    content_text LONGTEXT,
    analysis LONGTEXT,
    answer LONGTEXT,
    point_names VARCHAR(1024),
    keywords VARCHAR(1024),
    manual VARCHAR(8),
    status VARCHAR(8),
    audit VARCHAR(8),
    course_name VARCHAR(255),
    specialty_name VARCHAR(255),
    tname VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS exam_question_answer (
    answer_id VARCHAR(64) PRIMARY KEY,
    qu_id VARCHAR(64),
    is_right VARCHAR(8),
    image VARCHAR(1024),
    content LONGTEXT,
    content_in LONGTEXT,
    score_rate VARCHAR(32),
    sort INT,
    attribute VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS exam_question_keyword (
    keyword_id VARCHAR(64) PRIMARY KEY,
    qu_id VARCHAR(64),
    keyword VARCHAR(1024),
    score_rate VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS exam_question_score (
    score_id VARCHAR(64) PRIMARY KEY,
    qu_id VARCHAR(64),
    is_pass VARCHAR(8),
    is_result VARCHAR(8),
    is_keyword VARCHAR(8),
    is_compile VARCHAR(8),
    is_pass_score VARCHAR(32),
    is_result_score VARCHAR(32),
    is_keyword_score VARCHAR(32),
    is_compile_score VARCHAR(32),
    keyword_cutoff VARCHAR(32),
    compile_cutoff VARCHAR(32)
);

-- type: 1 material, 2 answer file (the url of a MySQL question's answer zip)
CREATE TABLE IF NOT EXISTS exam_question_file (
    file_id VARCHAR(64) PRIMARY KEY,
    qu_id VARCHAR(64),
    type VARCHAR(8),
    name VARCHAR(255),
    url VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS exam_mysql_keyword (
    keyword_id VARCHAR(64) PRIMARY KEY,
    answer_id VARCHAR(64),
    keyword VARCHAR(1024),
    score_rate VARCHAR(32)
);

-- the keyword tree of a Photoshop question: rate on the leaves
CREATE TABLE IF NOT EXISTS exam_ps_keyword (
    id VARCHAR(64) PRIMARY KEY,
    answer_id VARCHAR(64),
    parent_id VARCHAR(64),
    `key` VARCHAR(255),
    value VARCHAR(1024),
    rate VARCHAR(32),
    type VARCHAR(8),
    sort INT
);

CREATE TABLE IF NOT EXISTS education_paper (
    paper_id VARCHAR(64) PRIMARY KEY,
    task_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS education_paper_qu (
    paper_id VARCHAR(64),
    qu_id VARCHAR(64),
    sort INT,
    scheme_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS education_paper_scheme (
    scheme_id VARCHAR(64) PRIMARY KEY,
    task_id VARCHAR(64),
    qu_title VARCHAR(255),
    sp_name VARCHAR(255),
    qu_level VARCHAR(32),
    keywords VARCHAR(1024),
    point_names VARCHAR(1024),
    qu_numbers INT,
    qu_scores VARCHAR(32),
    sort INT,
    subtotal_score VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS exam_stu_paper_score (
    id BIGINT PRIMARY KEY,
    stu_id BIGINT,
    paper_id VARCHAR(64),
    qu_id VARCHAR(64),
    temporary_id VARCHAR(64),
    score DECIMAL(10, 2),
    true_score DECIMAL(10, 2),
    is_true INT,
    subject_name VARCHAR(255),
    sort INT,
    content LONGTEXT,
    qu_num VARCHAR(64),
    tenant_id BIGINT
);

CREATE TABLE IF NOT EXISTS exam_error_question (
    id BIGINT PRIMARY KEY,
    qu_id VARCHAR(64),
    qu_num VARCHAR(64),
    subject_name VARCHAR(255),
    task_id VARCHAR(64),
    paper_id VARCHAR(64),
    creator VARCHAR(64),
    tenant_id BIGINT
);

CREATE TABLE IF NOT EXISTS exam_error_question_info (
    id BIGINT PRIMARY KEY,
    qu_id VARCHAR(64),
    task_id VARCHAR(64),
    paper_id VARCHAR(64),
    temporary_id VARCHAR(64),
    creator VARCHAR(64),
    tenant_id BIGINT
);

CREATE TABLE IF NOT EXISTS exam_app_check (
    id VARCHAR(64) PRIMARY KEY
);
