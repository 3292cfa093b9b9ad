-- Sample catalogue for the SQL Server stand-in (see SQLServerDriver.java); safe to load again.
DROP TABLE IF EXISTS ProductItem;
DROP TABLE IF EXISTS Product;
DROP TABLE IF EXISTS Category;
DROP TABLE IF EXISTS AttributeValue;

CREATE TABLE Category (Id INT PRIMARY KEY, CategoryName NVARCHAR(200), ParentCategoryId INT);
CREATE TABLE Product (Id INT PRIMARY KEY, CategoryId INT);
CREATE TABLE ProductItem (ProductId INT, ProductItemName NVARCHAR(400));
CREATE TABLE AttributeValue (Value NVARCHAR(200));

INSERT INTO Category VALUES
  (1, N'Điện tử', 0),
  (2, N'Điện thoại', 1),
  (3, N'Điện thoại di động', 2),
  (4, N'Máy tính bảng', 2),
  (5, N'Thời trang', 0),
  (6, N'Giày dép', 5),
  (7, N'Giày thể thao', 6);

INSERT INTO Product VALUES (10, 3), (11, 3), (12, 4), (13, 7), (14, 7), (15, 6);

INSERT INTO ProductItem VALUES
  (10, N'Điện thoại Samsung Galaxy A52'),
  (10, N'Điện thoại Samsung Galaxy A52 đen'),
  (11, N'Điện thoại iPhone 12 Pro'),
  (12, N'Máy tính bảng iPad Air'),
  (13, N'Giày thể thao Nike Air nam'),
  (14, N'Giày chạy bộ Adidas nữ'),
  (15, N'Dép quai ngang Bitis');

INSERT INTO AttributeValue VALUES (N'Màu đen'), (N'128'), (N'6.5'), (N'Chất liệu da'), (N'Giày thể thao');
