-- Stand-in database of the remote preferential, sell and user-center servers (see StubDatabase).
create table preferential_packet (id bigint auto_increment primary key, name varchar(200), quota double,
  use_way int, use_type int, use_rule varchar(200), effect_type int, effect_date timestamp, invalid_type int,
  invalid_date timestamp, fetch_type int, fetch_rule varchar(200), total_count int, fetch_count int, status int,
  modify_date timestamp);
create table preferential_apply (id bigint auto_increment primary key, packet_id bigint, user_id bigint,
  user_name varchar(100), department_id bigint, department_name varchar(100), use_way int, comments varchar(500),
  activity_id bigint, activity_name varchar(100), status int, modify_date timestamp);
create table preferential_relation (id bigint auto_increment primary key, packet_id bigint, target_id varchar(100),
  type int, status int);
create table preferential_unit (id bigint auto_increment primary key, type int, quota double, limit double);
create table preferential_account (id bigint auto_increment primary key, user_id bigint, packet_id bigint,
  unit_id bigint, type int, quota double, limit double, status int, order_id bigint, effect_date timestamp,
  invalid_date timestamp, modify_date timestamp);
create table lvz_product (product_id bigint primary key, product_code varchar(50), product_name varchar(100),
  sale_state int);
create table lvz_sell_product (sell_id bigint primary key, product_id bigint, area_id int, sell_overprice double);
create table lvz_provider_service (provider_id bigint primary key, provider_name varchar(100), provider_state int);
create table bf_areas (areaid int primary key, joinname varchar(200));

-- No job writes these: units of both types, products (two on sale), areas, a provider, sold products.
insert into preferential_unit (id, type, quota, limit) values (1, 0, 10, 100), (2, 0, 30, 200), (3, 1, 8, 50);
insert into lvz_product values (1, 'P01', '公司注册', 1), (2, 'P02', '商标注册', 1), (3, 'P03', '旧套餐', 0);
insert into bf_areas values (1, '北京,朝阳区'), (2, '上海,浦东新区');
insert into lvz_provider_service values (1, '示例服务商', 1);
insert into lvz_sell_product values (1, 1, 1, 150), (2, 2, 2, 300), (3, 1, 2, 80);
